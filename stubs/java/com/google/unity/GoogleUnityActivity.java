// Stand-in for the Google VR Unity plugin's activity (not on Maven Central), the base of
// unity/PelmeNexUnityActivity. It hosts the Unity player view, which is itself a stand-in that
// draws nothing.
package com.google.unity;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class GoogleUnityActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new UnityPlayer(this));
    }
}
