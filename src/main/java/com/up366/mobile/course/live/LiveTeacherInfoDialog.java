/*
 * Shows a full-screen dialog about a live-course teacher: the name, a line built from school and
 * education, and a swipeable pager of up to two pictures, the head photo first and the certificate
 * second. show sets up the window and calls initDialogView, which fills in the text, builds the
 * picture path list and links a ViewPager and a RadioGroup so each follows the other. The shared
 * paths list sets both the page count and how each radio choice maps to a page. PictureAdapter
 * builds one page per path and loads it with Glide, switching to an error view when loading fails.
 */
package com.up366.mobile.course.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.up366.mobile.R;
import com.up366.mobile.common.dialog.BaseDialog;
import com.up366.mobile.common.utils.ViewUtil;

import java.util.ArrayList;

public class LiveTeacherInfoDialog {
    public void show(Context context, LiveTeacherInfo teacherInfo) {
        BaseDialog dialog = new BaseDialog(context, R.style.LargeDialog).create(R.layout.dialog_live_course_teacher_info);
        // Neither the back key nor a tap outside closes the dialog; the close button's dismiss is
        // the way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Asks for a match-parent window with no decor padding so the content can fill the screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        View view = dialog.getWindow().getDecorView();
        view.setPadding(0, 0, 0, 0);

        // Views are filled in before show, so the dialog first appears already populated.
        initDialogView(dialog, teacherInfo);
        dialog.show();
    }

    private void initDialogView(BaseDialog dialog, LiveTeacherInfo teacherInfo) {
        // The close listener is set before the null check, so the dialog can still be closed when
        // teacherInfo is null.
        dialog.getView(R.id.ib_dialog_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        // With no info, the layout stays as inflated: no text is set and no pager adapter is
        // attached.
        if (teacherInfo == null) {
            return;
        }
        ViewPager vpTeacherPicture = dialog.getView(R.id.vp_teacher_picture);
        RadioButton rbTeacherPhoto = dialog.getView(R.id.rb_teacher_photo);
        TextView tvTeacherName = dialog.getView(R.id.tv_teacher_name);
        TextView tvTeacherSchool = dialog.getView(R.id.tv_teacher_school);
        View vNoTeacherSchool = dialog.getView(R.id.v_no_teacher_school);
        View vNoTeacherQualification = dialog.getView(R.id.v_no_teacher_qualifications);
        RadioGroup rgTeacherPhoto = dialog.getView(R.id.rg_teacher_photo);
        tvTeacherName.setText(teacherInfo.getTeacherName());
        // When both parts are empty, placeholders replace the school line, and the block below
        // sets no text either.
        if (TextUtils.isEmpty(teacherInfo.getGraduateSchool())
                && TextUtils.isEmpty(teacherInfo.getEduBackgroundName())) {
            //空白
            ViewUtil.gone(tvTeacherSchool);
            ViewUtil.visible(vNoTeacherQualification, vNoTeacherSchool);
        }
        // Builds the school line from whichever parts exist; with both, the trimmed values are
        // joined, e.g. "A " and "B" become "A | B".
        if (TextUtils.isEmpty(teacherInfo.getGraduateSchool())) {
            if (!TextUtils.isEmpty(teacherInfo.getEduBackgroundName())) {
                //本科
                tvTeacherSchool.setText(teacherInfo.getEduBackgroundName());
            }
        } else {
            if (TextUtils.isEmpty(teacherInfo.getEduBackgroundName())) {
                //清华大学
                tvTeacherSchool.setText(teacherInfo.getGraduateSchool());
            } else {
                //清华大学 | 本科
                tvTeacherSchool.setText(teacherInfo.getGraduateSchool().trim() + " | " + teacherInfo.getEduBackgroundName().trim());
            }
        }

        // Index 0 holds the head photo when there is one, and the certificate is always last, so
        // the list has one or two entries.
        ArrayList<String> paths = new ArrayList<>();
        if (TextUtils.isEmpty(teacherInfo.getHeadPhoto())) {
            rbTeacherPhoto.setVisibility(View.GONE);
        } else {
            paths.add(teacherInfo.getHeadPhoto());
        }
        // The certificate path is added without a check, even when it is empty.
        paths.add(teacherInfo.getTeacherCertificate());
        vpTeacherPicture.setAdapter(new PictureAdapter(paths));
        vpTeacherPicture.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With one page only the certificate button can be shown, and setup has already
                // checked it, so swipes leave the radios alone.
                if (paths.size() != 1) {
                    if (position == 0) {
                        rgTeacherPhoto.check(R.id.rb_teacher_photo);
                    } else {
                        rgTeacherPhoto.check(R.id.rb_teacher_certificate);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Maps a radio choice to a page: photo is page 0, certificate is page 1, or page 0 when it
        // is the only page.
        rgTeacherPhoto.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_teacher_photo) {
                vpTeacherPicture.setCurrentItem(0);
            } else {
                //选择教师证件照
                if (paths.size() == 1) {
                    vpTeacherPicture.setCurrentItem(0);
                } else {
                    vpTeacherPicture.setCurrentItem(1);
                }
            }
        });

        // Sets the first selection; when this changes the checked button, the listener above moves
        // the pager to page 0 in either case.
        if (paths.size() == 1) {
            rgTeacherPhoto.check(R.id.rb_teacher_certificate);
        } else {
            rgTeacherPhoto.check(R.id.rb_teacher_photo);
        }
    }

    /**
     * Pager adapter with one page per entry in the shared paths list, in list order.
     */
    private class PictureAdapter extends PagerAdapter {
        private ArrayList<String> paths;

        public PictureAdapter(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is keyed by its own root view, which instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_live_course_teacher_picture, container, false);
            ImageView bannerImageView = view.findViewById(R.id.image_picture);
            View errorView = view.findViewById(R.id.ll_image_error);
            // On a failed load the image is hidden and the error layout is shown; returning false
            // still lets Glide run its default failure handling on the target.
            Glide.with(container.getContext()).load(paths.get(position)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    errorView.setVisibility(View.VISIBLE);
                    bannerImageView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(bannerImageView);
            // The page must be attached to the container here; destroyItem removes the same view
            // later.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
