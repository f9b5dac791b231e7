/*
 * Shows a three-page swipeable guide of camera demo images with dot indicators, and tells the
 * hosting activity when the user is done. onCreateView takes the host as listener if it implements
 * the nested interface, then wires views in initView before filling the pager in initData, because
 * initData uses viewPager. On the last page the dots are hidden and an end button is shown. Either
 * that button or releasing the Back key calls cameraDemoFinish.
 */
package com.up366.multimedia.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.up366.multimedia.R;
import com.up366.multimedia.adapter.CameraDemoAdapter;

import java.util.ArrayList;

public class CameraDemoFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private CameraDemoAdapter adapter;
    private ViewPager viewPager;
    private RadioButton rbFirstDot;
    private RadioButton rbSecondDot;
    private RadioButton rbThirdDot;
    private Button btDemoEnd;
    private RadioGroup rgDots;

    //声明接口的实例
    private CameraDemoFragmentListener listener;

    public CameraDemoFragment() {
        // Required empty public constructor
    }

    public static CameraDemoFragment getInstance() {
        CameraDemoFragment fragment = new CameraDemoFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_camera_demo, container, false);

        // If the host does not implement the interface, listener stays null and the end button and
        // Back key finish nothing.
        if (getActivity() instanceof CameraDemoFragmentListener) {
            listener = (CameraDemoFragmentListener) getActivity();
        }

        initView(view);

        initData();

        return view;
    }

    /**
     * Page order in the list is the order the pager shows them, and onPageSelected assumes exactly
     * positions 0 to 2.
     */
    private void initData() {
        this.adapter = new CameraDemoAdapter(getActivity());
        ArrayList<Integer> datas = new ArrayList<>();
        datas.add(R.drawable.camera_demo_first);
        datas.add(R.drawable.camera_demo_second);
        datas.add(R.drawable.camera_demo_third);
        this.adapter.setData(datas);
        this.viewPager.setAdapter(this.adapter);
    }

    private void initView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_show_demo);
        rbFirstDot = (RadioButton) view.findViewById(R.id.rb_demo_first);
        rbSecondDot = (RadioButton) view.findViewById(R.id.rb_demo_second);
        rbThirdDot = (RadioButton) view.findViewById(R.id.rb_demo_third);
        viewPager.addOnPageChangeListener(this);
        // The starting page gets its dot here, since the page-change listener reports only later
        // selections.
        rbFirstDot.setSelected(true);

        btDemoEnd = (Button) view.findViewById(R.id.bt_demo_end);
        rgDots = (RadioGroup) view.findViewById(R.id.rg_demo_dot);
        btDemoEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cameraDemoFinish();
                }
            }
        });

        // The root view must be focused to receive key events, otherwise the Back key listener
        // below never fires.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release triggers finishing, so one press calls cameraDemoFinish
                // once; the press event returns false and passes through.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (listener != null) {
                        listener.cameraDemoFinish();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each branch first resets all dots, so exactly one state shows. For example, swiping back
        // from page 2 to page 1 restores the dot row and hides the end button.
        if (position == 0) {
            resetDotStatus();
            rbFirstDot.setSelected(true);
        } else if (position == 1) {
            resetDotStatus();
            rbSecondDot.setSelected(true);
        } else if (position == 2) {
            resetDotStatus();
            rgDots.setVisibility(View.GONE);
            btDemoEnd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears every dot and restores the default layout: dots visible and end button hidden. The
     * page branches then apply their own highlight.
     */
    private void resetDotStatus() {
        rbFirstDot.setSelected(false);
        rbSecondDot.setSelected(false);
        rbThirdDot.setSelected(false);
        rgDots.setVisibility(View.VISIBLE);
        btDemoEnd.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 便于其他页面获取导游页销毁事件的接口
     */
    public interface CameraDemoFragmentListener {
        /**
         * Called when the guide is dismissed by the end button or the Back key.
         */
        void cameraDemoFinish();
    }

}
