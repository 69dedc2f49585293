/*
 * Started service that downloads an APK from the URL in the downurl extra to a temporary file in
 * the cache, renames it when complete and opens the package installer. The downloading field holds
 * the running request. While it is set, a second start is ignored; it is cleared in onFinished and
 * cancelled in onDestroy. The service stops itself when no URL is given and after each download
 * ends.
 */
package com.pellevex.anjia.home.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 下载新版本安装包（extra "downurl"），存到 FileUtils.getDiskCacheDir，下载完成后打开安装界面。
 */
public class UpdateService extends Service {

    private Callback.Cancelable downloading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String downurl = intent == null ? null : intent.getStringExtra("downurl");
        if (TextUtils.isEmpty(downurl)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // 已在下载时不重复下载
        if (downloading != null) {
            // While a download runs, the URL in any further intent is ignored.
            return START_NOT_STICKY;
        }
        // The last path segment becomes the file name, e.g. .../files/app.apk gives app.apk in the
        // cache directory.
        final File apkFile = FileUtils.getDiskCacheDir(this, downurl.split("/")[downurl.split("/").length - 1]);
        // 先下载到临时文件，完整后再改名，避免半个安装包被当作已下载
        final File tempFile = new File(apkFile.getPath() + ".tmp");
        RequestParams params = new RequestParams(downurl);
        params.setSaveFilePath(tempFile.getPath());
        params.setAutoRename(false);
        Toast.makeText(this, "正在后台下载新版本...", Toast.LENGTH_SHORT).show();
        downloading = x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // An older copy is removed first so that renameTo has a free target.
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                // The installer opens only if the rename succeeds.
                if (result.renameTo(apkFile)) {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(installIntent);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Removes the partial download so no .tmp file is left behind.
                tempFile.delete();
                Toast.makeText(UpdateService.this, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Clearing the guard here lets a later start begin a new download.
                downloading = null;
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // A request still in flight is cancelled when the service is destroyed.
        if (downloading != null) {
            downloading.cancel();
        }
        super.onDestroy();
    }
}
