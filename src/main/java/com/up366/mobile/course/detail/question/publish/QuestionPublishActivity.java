/*
 * The chosen pictures live in the shared Bimp.tempSelectBitmap list. The grid copies that list on
 * every resume, and the list is cleared only after the server accepts the post. Sending first
 * checks the trimmed text, then uploads a copy of the list one file at a time through AliFileMgr,
 * each success starting the next upload. The form is posted only once every file is up. The
 * request URL and fields depend on fromType: the subject is shown and sent only for questions, and
 * the activity id only for shows.
 */
package com.up366.mobile.course.detail.question.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.event_bus.ActShowSubmitEvent;
import com.up366.logic.common.utils.file.alifile.AliFileMgr;
import com.up366.logic.common.utils.file.alifile.AliFileOSSPrgoressCallBack;
import com.up366.logic.common.utils.http.HttpMgrUtils;
import com.up366.logic.course.logic.imgupload.ImageAttachInfo;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.course.detail.addimg.adapter.GridAdapter;
import com.up366.mobile.course.detail.addimg.util.Bimp;
import com.up366.mobile.course.detail.addimg.util.ImageItem;
import com.up366.mobile.homework.exercise.helper.TakePhotoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Writes a question to a course (QUESTION_FLAG: a title and its text) or a learner's show for a
 * show activity (SHOW_FLAG: its text), with up to Bimp.TOTAL_IMG pictures, which are uploaded
 * first; a sent show is announced (ActShowSubmitEvent), a question's list reads the server again
 * when it shows. The caller passes "fromType", "name" (shown as the title), "courseId" and, for a
 * show, "activityId". An empty text is refused.
 */
@ContentView(R.layout.question_publish_activity)
public class QuestionPublishActivity extends BaseActivity {
    public static final int QUESTION_FLAG = 1;
    public static final int SHOW_FLAG = 2;

    @ViewInject(R.id.question_publish_title_text)
    private TextView titleText;
    @ViewInject(R.id.question_publish_subject)
    private EditText subjectEdit;
    @ViewInject(R.id.question_publish_content)
    private EditText contentEdit;
    @ViewInject(R.id.question_publish_images)
    private GridView imagesGrid;

    private int fromType;
    private GridAdapter gridAdapter;
    private TakePhotoHelper takePhotoHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // A missing fromType means a question, so the subject field is shown and required.
        fromType = getIntent().getIntExtra("fromType", QUESTION_FLAG);
        titleText.setText(getIntent().getStringExtra("name"));
        subjectEdit.setVisibility(fromType == QUESTION_FLAG ? View.VISIBLE : View.GONE);
        takePhotoHelper = new TakePhotoHelper(this);
        gridAdapter = new GridAdapter(this);
        imagesGrid.setAdapter(gridAdapter);
        imagesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a cell with no item starts picking a photo; cells that hold a picture do
                // nothing here.
                if (gridAdapter.getItem(position) == null) {
                    takePhotoHelper.getPhoto(TakePhotoHelper.PHOTO_TYPE_PIC, 2);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter gets a copy, so changes to the selection show only when this runs again.
        gridAdapter.setDatas(new ArrayList<ImageItem>(Bimp.tempSelectBitmap));
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        takePhotoHelper.onActivityResult(requestCode, resultCode, data);
        // Called directly so the grid is rebuilt from the selection as soon as the photo helper
        // has handled the result.
        onResume();
    }

    @OnClick({R.id.question_publish_back, R.id.question_publish_send})
    public void onClick(View v) {
        if (v.getId() == R.id.question_publish_back) {
            finish();
            return;
        }
        // Whitespace-only text counts as empty, so "  " is refused. The subject is checked only
        // for questions.
        if (StringUtils.isEmptyOrNull(contentEdit.getText().toString().trim())
                || (fromType == QUESTION_FLAG && StringUtils.isEmptyOrNull(subjectEdit.getText().toString().trim()))) {
            showToastMessage("请填写内容后再发布");
            return;
        }
        showProgressDialog();
        // Both lists are new: the upload chain uses up the first and fills the second, and
        // Bimp.tempSelectBitmap is left as it is.
        uploadImages(new ArrayList<ImageItem>(Bimp.tempSelectBitmap), new ArrayList<ImageAttachInfo>());
    }

    /**
     * Uploads the pictures one after the other, then sends the text with their addresses.
     */
    private void uploadImages(final List<ImageItem> left, final List<ImageAttachInfo> done) {
        // Once no pictures are left, or none were chosen, the collected attachments are sent with
        // the text.
        if (left.isEmpty()) {
            send(done);
            return;
        }
        // Takes the head of the list, so pictures are uploaded and attached in list order.
        final String path = left.remove(0).getImagePath();
        AliFileMgr.uploadFile(path, new AliFileOSSPrgoressCallBack() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void onFailure(PutObjectRequest request, int code, String info) {
                // A failed upload ends the chain: nothing is sent, the dialog closes and the
                // selection stays for another try.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showToastMessage("图片上传失败");
                    }
                });
            }

            @Override
            public void onSuccess(PutObjectRequest request) {
                File file = new File(path);
                ImageAttachInfo attach = new ImageAttachInfo();
                // The same download address fills the id and all three URL fields.
                String url = AliFileMgr.getDownloadUrlByFilePath(file.getAbsolutePath());
                attach.setId(url);
                attach.setFileName(file.getName());
                attach.setSize(file.length());
                // The extension is everything after the last dot, so "dir/pic.jpg" gives "jpg". A
                // path with no dot yields the whole path, because lastIndexOf returns -1.
                attach.setExt(path.substring(path.lastIndexOf('.') + 1));
                attach.setPictureUrl(url);
                attach.setDownloadUrl(url);
                attach.setViewUrl(url);
                done.add(attach);
                // The next picture is uploaded only after this one has succeeded.
                uploadImages(left, done);
            }
        });
    }

    private void send(final List<ImageAttachInfo> attachments) {
        final String url = fromType == QUESTION_FLAG ? HttpMgrUtils.saveDiscuss : HttpMgrUtils.commitWork;
        HttpMgrV10.postString(url, new RequestCommon<String>() {
            @Override
            protected void initPostParams(Map<String, String> params) {
                // The course id arrives as an int extra and is sent as text, "0" when absent.
                params.put("courseId", String.valueOf(getIntent().getIntExtra("courseId", 0)));
                if (fromType == QUESTION_FLAG) {
                    params.put("title", subjectEdit.getText().toString().trim());
                } else {
                    params.put("activityId", getIntent().getStringExtra("activityId"));
                }
                params.put("content", contentEdit.getText().toString().trim());
                // Serialised as a JSON array of the uploaded attachments, empty when no pictures
                // were chosen.
                params.put("attachments", JSON.toJSONString(attachments));
            }

            @Override
            public String hanleResponse(ErrInfo error, String data) {
                return data;
            }

            @Override
            public void onResponse(ErrInfo error, String data) {
                dismissProgressDialog();
                // The selection is cleared only here, so a failed send keeps the pictures for the
                // next attempt.
                Bimp.tempSelectBitmap.clear();
                if (fromType == SHOW_FLAG) {
                    EventBusUtils.post(new ActShowSubmitEvent());
                }
                showToastMessage("发布成功");
                finish();
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                dismissProgressDialog();
                showToastMessage("发布失败：" + error.getInfo());
            }
        });
    }
}
