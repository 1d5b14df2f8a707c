/*
 * Plays a chapter video in full view, with standard playback controls, from the path held by a
 * ChapterVedioBean passed in the starting intent.
 */
package com.torbetro.hushi.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.ChapterVedioBean;
import com.torbetro.hushi.view.MyVideoView;

public class DetailVedioActivity extends BaseActivity implements View.OnClickListener {
    VideoView videoView;
    ChapterVedioBean chapterVedioBean;
    MediaController mController;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.aty_detail_vedio);
        // The layout's video view must be a MyVideoView, or this cast fails; it is then used
        // through the plain VideoView API.
        videoView = (MyVideoView) findViewById(R.id.video);
    }

    @Override
    protected void initData() {
        super.initData();
        // The starting intent must put a ChapterVedioBean under the key "vedio"; its paths string
        // is parsed as the video URI.
        chapterVedioBean = (ChapterVedioBean) getIntent().getSerializableExtra("vedio");
        String path = chapterVedioBean.paths;
        mController = new MediaController(this);
        videoView.setVideoURI(Uri.parse(path));
        // The controller and the view are linked both ways, so the controller's buttons drive
        // playback of this view.
        videoView.setMediaController(mController);
        mController.setMediaPlayer(videoView);
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }
}
