/*
 * Asks the server for the latest app version and, when a newer one exists and the caller is the
 * home screen, passes that activity a forced update description. The request is a signed OkGo
 * POST, and its reply is trimmed to its first JSON brace before fastjson parses it. A shared
 * static progress dialog and a content observer handle download progress: the observer reads
 * DownloadManager byte counts for the download id in lastDownloadId, turns them into a percent and
 * dismisses the dialog at 100.
 */
package com.bramevia.malls.buy.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bramevia.malls.buy.MyApplication;
import com.bramevia.malls.buy.activity.HomeActivity;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.entity.UpdateEntity;
import com.bramevia.malls.buy.view.StringDialogCallback;


import org.garrotra.framework.updatepluginlib.model.Update;

public class AppUpdate {

    protected static String TAG = "------>AppUpdate";

    /**
     * Captured once when the class loads, so the observer can reach DownloadManager without
     * holding an Activity.
     */
    protected static Context appcontext = MyApplication.instance;

    /**
     * Shared by every caller; progressDia only builds it while it is null, so later calls keep the
     * first dialog's title, message and cancel setting.
     */
    static ProgressDialog progressDialog = null;

    /*
     * param: mobile_app, version, data, token
     */
    public static void getNewVersion(final Context ctx, String... param) {
        String url = Constants.BASE_URL_MVC_GETDATA + "app/latest?";


        HttpParams params = new HttpParams();
        // param must hold at least four values in the order mobile_app, version, data, token;
        // fewer throws ArrayIndexOutOfBoundsException.
        params.put("mobile_app", param[0]);
        params.put("version", param[1]);
        params.put("data", param[2]);
        params.put("token", param[3]);
        params.put("_time", System.currentTimeMillis());
        // _time is put first so it is part of the map the signature is computed from; sign itself
        // is added afterwards.
        params.put("sign", Util.fillParams(params.urlParamsMap));


        // Tagging with ctx groups the request under that context in OkGo; the callback casts ctx
        // to Activity, so a non-Activity context throws ClassCastException.
        OkGo.<String>post(url)
                .params(params)//
                .tag(ctx)//
                .execute(new StringDialogCallback((Activity) ctx) {


                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        // 转化fastjson格式数据
                        String html;
                        // Text before the first brace is dropped, e.g. a body of abc{"status":1}
                        // gives g_start 3 and html {"status":1}; a body with no brace goes to
                        // onError instead.
                        if (result.startsWith("{") || result.startsWith("[")) {
                            html = result;
                        } else {
                            int g_start = result.indexOf("{");
                            if (g_start < 0) {
                                onError(response);
                                return;
                            }
                            html = result.substring(g_start);
                        }
                        ReturnMap returnMap = JSONObject.parseObject(html,
                                ReturnMap.class);
                        // Only status 1 counts as success, and only a HomeActivity caller gets an
                        // update; any other caller gets no visible result.
                        if (returnMap.getStatus() == 1) {
                            if (ctx instanceof HomeActivity) {
                                UpdateEntity entity= JsonUtilMVC.getSingleObjectFromJson(returnMap,UpdateEntity.class);
                                if (!entity.getYnew().equals("1")){
                                    return;
                                }
                                Update update=new Update();
                                update.setUpdateUrl(entity.getUrl());
                                // The version string serves as both code and name, e.g. "25" gives
                                // code 25 and name "25"; a non-numeric version throws
                                // NumberFormatException.
                                update.setVersionCode(Integer.parseInt(entity.getVersion()));
                                update.setVersionName(entity.getVersion());
                                update.setUpdateContent(entity.getLog());
                                update.setForced(true);
                                update.setIgnore(false);
                                ((HomeActivity)ctx).reloadUpdateData(update);
                            }
                        } else {
                            // Any non-1 status shows the server's message through the application
                            // context rather than ctx.
                            String message = returnMap.getMsg();
                            Util.showToast(MyApplication.instance, message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Also reached from onSuccess when the body has no brace, so the raw body
                        // text is what gets shown.
                        if (response.body() != null) {
                            Util.showToast(ctx, response.body());
                        }
                    }

                });

    }



    // 通过downloadmanager 下载
    private static long lastDownloadId = 0;

    private static void progressDia(Context context, int flage, String version) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            ProgressBar bar = new ProgressBar(context);
            final RelativeLayout.LayoutParams _layout_param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            _layout_param.addRule(RelativeLayout.CENTER_HORIZONTAL);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("发现新版本");
            progressDialog.setMessage("version：" + version);
            // Only flag 1 blocks cancelling; any other value keeps the dialog's default cancel
            // behaviour.
            if (flage == 1) {
                progressDialog.setCancelable(false);
            }
            progressDialog.setProgress(0);
            progressDialog.show();
        }
    }

    ProgressBar pb;
    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(lastDownloadId);

            DownloadManager downloadManager = (DownloadManager) appcontext
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int sumid = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int currentid = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int sumsize = cursor.getInt(sumid);
                int currsize = cursor.getInt(currentid);
                // The float cast keeps the division from truncating to 0 before completion, e.g.
                // 512 of 2048 bytes gives 0.25 * 100 = 25.
                int progress = Math.round((float) currsize / sumsize * 100);
                pb.setProgress(progress);
                Log.i("progress=", progress + "");
                // Rounding means 99.5% already counts as 100, e.g. 1990 of 2000 bytes closes the
                // dialog.
                if (progress == 100) {
                    progressDialog.dismiss();
                }
            }
        }

    }
}
