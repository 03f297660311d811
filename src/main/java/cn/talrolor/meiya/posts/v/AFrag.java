/*
 * Fragment whose whole content is one plain white View sized to match its parent in both
 * directions.
 */
package cn.talrolor.meiya.posts.v;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AFrag extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        // The view is built in code rather than inflated, so the inflater and saved state play no
        // part.
        View view = new View(getActivity());
        view.setLayoutParams(params);
        view.setBackgroundResource(android.R.color.white);
        return view;
    }
}
