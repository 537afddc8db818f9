// Stand-in for SuperSLiM's linear section layout (not on Maven Central): only its id, which
// LayoutManager.LayoutParams.setSlm takes.
package com.tonicartos.superslim;

public class LinearSLM {
    public static final int ID = 1;
}
