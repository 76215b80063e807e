/*
 * Opens a file named by the intent's "fileName" extra. It first asks the URL.show endpoint,
 * passing fileUnicodeName, for the file's address. Images with the extensions jpg, png, jpeg, bmp
 * or gif are shown in a PhotoView. Every other type is downloaded through
 * RemoteService.downloadFile and opened in a TbsReaderView placed in the tbsView container.
 * onCreate builds the reader before pageInit starts the request, so displayFile always finds it
 * ready, and onDestroy stops it.
 */
package com.zalnovan.oa.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.TbsReaderView;
import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.utils.FileUtils;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.imageloader.ImageLoadManager;
import com.zalnovan.oa.utils.imageloader.ImageLoadOption;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class DownloadWebViewActivity extends BaseActivity {

    private String mUrl;
    private String mTitle = "";
    private ViewGroup mRelativeLayout;

    private TbsReaderView readerView;

    private ProgressBar pb;
    private String fileName;
    /**
     * Scratch folder under the external storage root, passed to the reader as tempPath and created
     * on demand in displayFile.
     */
    private String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down);
        //         初始化控件
        readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {

            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {

            }

        });
        mRelativeLayout = (ViewGroup) findViewById(R.id.tbsView);
        mRelativeLayout.addView(readerView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        pageInit();
    }

    /**
     * If creating the temp folder fails, the code only logs and shows a toast, and opening is
     * still attempted. Support is checked with the extension of fileName, not of the downloaded
     * path.
     */
    private void displayFile(String path, String fileName) {
        //TbsReaderTemp文件夹不存在时先创建
        File file = new File(tbsReaderTemp);
        if (!file.exists()) {
            Log.d("print", "准备创建/TbsReaderTemp！！");
            boolean mkdir = file.mkdir();
            if (!mkdir) {
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
                ToastUtils.showToast(this, "文件下载失败");
            }
        }
        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", path);//要打开文件的路径
        localBundle.putString("tempPath", tbsReaderTemp);//与文件名相对应的临时文件目录
        if (readerView.preOpen(getFileType(fileName), false)) {//判断是否支持文件的显示.
            readerView.openFile(localBundle);
        } else {
            ToastUtils.showToast(this, "暂不支持查看次类型文件");
        }

    }

    /**
     * Returns the text after the last dot, or "" for null, empty or dotless names. "a.b.PDF" gives
     * "PDF" and "a." gives "". The case is kept; only dealFileByType lowercases it.
     */
    private String getFileType(String paramString) {
        // Never returns null, so callers can call toLowerCase on the result even when fileName was
        // null.
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            Log.d("print", "paramString---->null");
            return str;
        }

        Log.d("print", "paramString:" + paramString);

        int i = paramString.lastIndexOf('.');

        if (i <= -1) {
            Log.d("print", "i <= -1");
            return str;
        }

        str = paramString.substring(i + 1);
        Log.d("print", "paramString.substring(i + 1)------>" + str);
        return str;

    }

    private void pageInit() {
        // receiveInit must run first, because it reads mTitle, which cusInit then puts in the
        // header. The network request starts before the header is set.
        receiveInit();
        cusInit();
    }

    private void receiveInit() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        fileName = intent.getStringExtra("fileName");
        // The same "fileName" extra is used both as the lookup key for the server and, later, as
        // the source of the file type.
        getAbsUrl(fileName);
    }

    private void getAbsUrl(String fileUrl) {
        Map<String, String> map = new HashMap<>();
        try {
            map.put("fileUnicodeName", fileUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RemoteService.getInstance().get(URL.show, map, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObject, Map<String, Object> map) {
                // A reply without success and a success with an empty "data" end the same way,
                // with returnMsg shown or the default download-failed text.
                if (jsonObject.optBoolean("success")) {
                    String url = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(url)) {
                        dealFileByType(url, fileUrl);
                    } else {
                        String msg = jsonObject.optString("returnMsg");
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(mContext, "文件下载失败");
                        } else {
                            ToastUtils.showToast(mContext, msg);
                        }
                    }
                } else {
                    String msg = jsonObject.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(mContext, "文件下载失败");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable throwable, Map<String, Object> map) {
                ToastUtils.showToast(mContext, "文件下载失败");
            }
        });
    }

    private void dealFileByType(String url, String fileUrl) {
        // Lowercasing lets "PNG" and "Jpg" match the image list. A name with no extension gives ""
        // and goes to downFile.
        String fileType = getFileType(fileUrl).toLowerCase();
        if (!TextUtils.isEmpty(fileType) && ("jpg".equals(fileType) || "png".equals(fileType) || "jpeg".equals(fileType) || "bmp".equals(fileType) || "gif".equals(fileType))) {
            PhotoView imageView = (PhotoView) findViewById(R.id.image);
            ViewGroup fileLayout = (ViewGroup) findViewById(R.id.file_layout);
            imageView.setVisibility(View.VISIBLE);
            fileLayout.setVisibility(View.GONE);
            // Tapping anywhere on the image closes the activity.
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v1) {
                    finish();
                }
            });

            // When fileIsExists reports true for the URL, the image is loaded with no disk cache
            // and without the memory cache, using load_failed as both placeholder and error image.
            // Otherwise the loader's default options apply.
            if (FileUtils.fileIsExists(url)) {
                ImageLoadManager.Companion.getInstance()
                        .loadImage(new ImageLoadOption.Builder(url, imageView)
                                .diskStrategy(ImageLoadOption.DiskStrategy.NONE).skipMemoryCache(true)
                                .errorHolder(R.drawable.load_failed)
                                .placeHolder(R.drawable.load_failed)
                                .build());
            } else {
                ImageLoadManager.Companion.getInstance().loadImage(url, imageView);
            }
        } else {
            downFile(url, fileUrl);
        }
    }

    private void downFile(String url, String fileUrl) {
        RemoteService.getInstance().downloadFile(url, fileUrl, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObject, Map<String, Object> map) {
                // The callback JSON carries the saved file's absolutePath. The original name is
                // passed on, so the file type still comes from fileName.
                String path = jsonObject.optString("absolutePath");
                displayFile(path, fileUrl);
            }

            @Override
            public void Fail(Throwable throwable, Map<String, Object> map) {
                ToastUtils.showToast(mContext, "文件下载失败");
            }
        });
    }

    private void cusInit() {


        TextView include_actionbar_label = (TextView) this.findViewById(R.id.include_actionbar_label);
        if (include_actionbar_label != null && !TextUtils.isEmpty(mTitle)) {
            include_actionbar_label.setText(mTitle);
        }

        pb = (ProgressBar) this.findViewById(R.id.webview_progressbar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reader is stopped after the base class teardown.
        readerView.onStop();
    }

    @Override
    public void backHandler(View v) {
        finish();
    }
}
