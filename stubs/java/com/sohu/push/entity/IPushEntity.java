// Stand-in for the push SDK's pushed-notification entity (not on Maven Central). The app reads
// nothing from it, and the stand-in shows no notification of its own, so it has no members.
package com.sohu.push.entity;

public interface IPushEntity {
}
