// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry serves.
// The picker screen: lists the device's images or videos from MediaStore (newest first) in a
// ListView (tag "gallery_list") of rows with a checkbox, a thumbnail and the title. Tapping a row
// checks or unchecks it, up to maxSize (beyond that the checked-listener hears selectedImgMax).
// The confirm button (tag "gallery_confirm") closes the screen and delivers the checked media as
// one ImageMultipleResultEvent (onNext, then onComplete) to the subscriber; nothing is delivered
// when none is checked or the screen is left with Back.
package cn.finalteam.rxgalleryfinal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;
import io.reactivex.Observable;

public class GalleryPickerActivity extends Activity {
    private static final String EXTRA_VIDEO = "video";
    private static final String EXTRA_MAX_SIZE = "maxSize";

    private static RxBusResultDisposable<? extends BaseResultEvent> pending;

    private final List<MediaBean> media = new ArrayList<>();
    private final List<MediaBean> checked = new ArrayList<>();
    private int maxSize;
    private Button confirm;
    private BaseAdapter adapter;

    public static void open(Context context, boolean video, int maxSize,
                            RxBusResultDisposable<? extends BaseResultEvent> subscriber) {
        pending = subscriber;
        Intent intent = new Intent(context, GalleryPickerActivity.class)
                .putExtra(EXTRA_VIDEO, video)
                .putExtra(EXTRA_MAX_SIZE, maxSize);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean video = getIntent().getBooleanExtra(EXTRA_VIDEO, false);
        maxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, 1);
        setTitle(video ? "选择视频" : "选择图片");
        loadMedia(video);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        confirm = new Button(this);
        confirm.setTag("gallery_confirm");
        confirm.setOnClickListener(v -> deliver());
        root.addView(confirm, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(this);
        list.setTag("gallery_list");
        adapter = new MediaAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> toggle(media.get(position)));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateConfirm();
    }

    private void loadMedia(boolean video) {
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE};
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String title = cursor.getString(1);
                MediaBean bean = new MediaBean();
                bean.setOriginalPath(path);
                bean.setTitle(TextUtils.isEmpty(title) ? new File(path).getName() : title);
                media.add(bean);
            }
        } catch (RuntimeException e) {
            media.clear();
        }
    }

    private void toggle(MediaBean bean) {
        IMultiImageCheckedListener listener = RxGalleryListener.getInstance().getMultiImageCheckedListener();
        if (checked.remove(bean)) {
            if (listener != null) {
                listener.selectedImg(bean, false);
            }
        } else if (checked.size() >= maxSize) {
            if (listener != null) {
                listener.selectedImgMax(bean, false, maxSize);
            }
        } else {
            checked.add(bean);
            if (listener != null) {
                listener.selectedImg(bean, true);
            }
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        confirm.setText("确定(" + checked.size() + "/" + maxSize + ")");
    }

    @SuppressWarnings("unchecked")
    private void deliver() {
        RxBusResultDisposable<ImageMultipleResultEvent> subscriber =
                (RxBusResultDisposable<ImageMultipleResultEvent>) pending;
        pending = null;
        finish();
        if (subscriber != null && !checked.isEmpty()) {
            Observable.just(new ImageMultipleResultEvent(new ArrayList<>(checked))).subscribe(subscriber);
        }
    }

    private class MediaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return media.size();
        }

        @Override
        public MediaBean getItem(int position) {
            return media.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                int size = (int) (64 * getResources().getDisplayMetrics().density);
                row = new LinearLayout(GalleryPickerActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                CheckBox box = new CheckBox(GalleryPickerActivity.this);
                box.setClickable(false);
                box.setFocusable(false);
                ImageView thumbnail = new ImageView(GalleryPickerActivity.this);
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                TextView title = new TextView(GalleryPickerActivity.this);
                row.addView(box);
                row.addView(thumbnail, new LinearLayout.LayoutParams(size, size));
                row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            MediaBean bean = media.get(position);
            ((CheckBox) row.getChildAt(0)).setChecked(checked.contains(bean));
            // Always Glide here, whatever imageLoader() was given, unlike RxGalleryFinal, which
            // uses the chosen loader.
            Glide.with(GalleryPickerActivity.this).load(new File(bean.getOriginalPath()))
                    .centerCrop().into((ImageView) row.getChildAt(1));
            ((TextView) row.getChildAt(2)).setText(bean.getTitle());
            return row;
        }
    }
}
