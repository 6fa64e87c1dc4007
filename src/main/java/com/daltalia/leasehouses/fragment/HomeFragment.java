/*
 * Runs the home screen's door-opening view as the passive side of a presenter. initUI binds the
 * views, creates a HomePresenter, routes taps on the open-door layout to it and asks it to set the
 * screen up. The presenter then calls back through the HomeView methods to set the area name,
 * button background, QR image, page background and door images, and to start the sliding-door
 * animation. Each of those view changes is wrapped in runInMainThread rather than applied
 * directly. onShow reloads the QR configuration and reruns the setup, while onHidden and
 * onDestroyView stop the presenter's QR update timer.
 */
package com.daltalia.leasehouses.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.mvp.presenter.HomePresenter;
import com.daltalia.leasehouses.mvp.view.HomeView;
import com.daltalia.leasehouses.util.L;
import com.ralrelia.qr.handler.QRUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("NewApi")
public class HomeFragment extends BaseFragment implements HomeView {

    private ImageView qrIv = null; // 二维码


    /**
     * Holds the last left-half animation. startOpenDoorAnimation reads it so that a new opening
     * starts only when none was made yet or the previous one has ended.
     */
    private Animation translateIn = null;

    LinearLayout openDoorBtn;
    ImageView image_left, image_right;
    TextView areaNameTxt;

    List<Owners> owners = null;
    private HomePresenter homePresenter = null;

    @Override
    protected View getLayoutView(LayoutInflater inflater) {
        // With a null root, LayoutInflater ignores the attach flag and returns the layout's own
        // root view.
        return inflater.inflate(R.layout.fragment_home, null, true);
    }

    @Override
    protected void initUI() {
        // The presenter is created before the click listener and the initView call below, which
        // both use it.
        homePresenter = new HomePresenter(context, this);
        image_left = (ImageView) view.findViewById(R.id.image_opendoor_left);
        image_right = (ImageView) view.findViewById(R.id.image_opendoor_right);
        openDoorBtn = (LinearLayout) view.findViewById(R.id.fragment_home_opendoor_layout);
        qrIv = (ImageView) view.findViewById(R.id.fragment_home_qr_iv);
        areaNameTxt = (TextView) view.findViewById(R.id.text_aname);

        openDoorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.i("BORTURN", "onClickOpenDoor");
                homePresenter.clickOpenDoorBtn();
            }
        });
        // Runs only after all views are bound, so the presenter's callbacks find every field set;
        // onShow repeats this call each time the fragment is shown.
        homePresenter.initView();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // The QR configuration for the hosting activity is loaded first, then the presenter's view
        // setup reruns, in this order on every showing.
        QRUtils.loadConfig(getActivity());
        homePresenter.initView();

    }

    @Override
    protected void onHidden() {
        super.onHidden();
        // onShow starts the timer again through initView.
        homePresenter.stopUpdateQRCodeTimer();
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before the base class tears the view down, as onHidden also does
        // when the fragment is only hidden.
        homePresenter.stopUpdateQRCodeTimer();
        super.onDestroyView();
    }

    @Override
    protected void handlerUIMessage(Message msg) {

    }

    @Override
    public void updateAreaName(final String areaName) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                areaNameTxt.setText(areaName);
            }
        });
    }

    @Override
    public void updateOpenDoorView(final int resId) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                openDoorBtn.setBackgroundResource(resId);
            }
        });
    }

    @Override
    public void updateQRImage(final Drawable drawable) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                qrIv.setImageDrawable(drawable);
            }
        });
    }

    @Override
    public void startOpenDoorAnimation() {
        // The check runs on the calling thread, while translateIn is only reassigned inside the
        // posted runnable.
        if (translateIn == null || translateIn.hasEnded()) {
            runInMainThread(new Runnable() {
                @Override
                public void run() {
                    // Moves the left half from 0 to -200 pixels on the x axis over 500 ms. With
                    // fillAfter false, the image jumps back to its place when the animation ends.
                    translateIn = new TranslateAnimation(0.0f, -200.0f, 0.0f, 0.0f);
                    translateIn.setDuration(500);
                    translateIn.setFillAfter(false);
                    translateIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Both halves stop taking clicks when the slide starts; the end
                            // callback below leaves them as they are.
                            image_left.setClickable(false);
                            image_right.setClickable(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    });//此处设置了监听器

                    image_left.startAnimation(translateIn);

                    // The right half mirrors the left, moving +200 pixels. It is not stored, so
                    // only the left animation decides whether a new opening may start.
                    Animation translateOut = new TranslateAnimation(0.0f, 200.0f, 0.0f, 0.0f);
                    translateOut.setDuration(500);
                    translateOut.setFillAfter(false);
                    image_right.startAnimation(translateOut);
                }
            });
        }
    }

    @Override
    public void updateViewBackImage(final Drawable drawable) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // The drawable is set on the fragment's root view, so it fills the whole page
                // behind the other views.
                view.setBackgroundDrawable(drawable);
            }
        });
    }

    @Override
    public void loadLeftImage() {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // The shared ImageLoader instance loads the fixed drawable URI into the left door
                // image; loadRightImage does the same for the right one.
                ImageLoader.getInstance().displayImage("drawable://2130837627", image_left);
            }
        });
    }

    @Override
    public void loadRightImage() {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().displayImage("drawable://2130837628", image_right);
            }
        });
    }

    @Override
    public void loadQRImage() {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // The assets scheme makes ImageLoader read the named file bundled in the app's
                // assets folder.
                ImageLoader.getInstance().displayImage("assets://qrcode_gzh.png", qrIv);
            }
        });
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dissmissLoading() {
        disMissLoadingDialog();
    }

    /**
     * Both show overloads map the HomeView toast calls onto BaseFragment's showToast.
     */
    @Override
    public void show(int resId) {
        showToast(resId);
    }

    @Override
    public void show(String text) {
        showToast(text);
    }

    @Override
    public void switchToFragment(int code) {
        // The code is one of the OnSwitchFragmentListener constants, passed on unchanged.
        switchFragment(code);
    }

}
