/*
 * Routes a tapped push notification to a screen. push reads the "bizType" extra. When
 * AppStatusUtil reports status 2 (the app is running normally), it calls jump, which opens the
 * screen matching bizType. Otherwise it opens MainActivity, passing bizType and each non-empty
 * id-style extra along so routing can continue there. finish() follows the try/catch, so it runs
 * after routing or after a logged exception.
 */
package com.zalnovan.oa.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.zalnovan.oa.SplashActivity;
import com.zalnovan.oa.ui.assign.AssignActivity;
import com.zalnovan.oa.ui.car.CarHistory;
import com.zalnovan.oa.ui.car.CarMainActivity;
import com.zalnovan.oa.ui.common.WebViewActivity;
import com.zalnovan.oa.ui.document.DocumentDetailActivity;
import com.zalnovan.oa.ui.examine.ExamineDetailActivity;
import com.zalnovan.oa.ui.examine.ExamineMainActivity;
import com.zalnovan.oa.ui.home.MainActivity;
import com.zalnovan.oa.ui.signature.SignatureDetailActivity;
import com.zalnovan.oa.utils.AppStatusUtil;
import com.zalnovan.oa.utils.Utils;

/**
 * 消息推送跳转
 *
 */
public class PushTranslateActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        push();
    }

    private void push(){
        Log.e("####push","push");
        try{
            Intent intent = getIntent();
            String bizType = intent.getStringExtra("bizType");

            if (AppStatusUtil.getInstance().getAppStatus() == 2){ //app正常运行
                Log.e("####","app is normal");
                jump(intent);
            }else{ //app 被系统强杀了
                Log.e("####","app is unnormal");
                Intent home = new Intent(PushTranslateActivity.this,MainActivity.class);
                // With no bizType, MainActivity opens with no extras. The return here comes before
                // the finish() call that follows the try/catch.
                if (TextUtils.isEmpty(bizType)){
                    startActivity(home);
                    Log.e("####bizType","bizType is empty");
                    return ;
                }
                home.putExtra("bizType",bizType);
                Log.e("####bizType",bizType);
                // Each extra is copied only when non-empty, so MainActivity sees a missing key
                // rather than an empty string.
                if (!TextUtils.isEmpty(intent.getStringExtra("date"))){
                    home.putExtra("date",intent.getStringExtra("date"));
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("id"))){
                    home.putExtra("id",intent.getStringExtra("id"));
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("documentId"))){
                    home.putExtra("documentId",intent.getStringExtra("documentId"));
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("annuncementId"))){
                    home.putExtra("annuncementId",intent.getStringExtra("annuncementId"));
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("type"))){
                    home.putExtra("type",intent.getStringExtra("type"));
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("signatureId"))){
                    home.putExtra("signatureId",intent.getStringExtra("signatureId"));
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("documentNotifyId"))){
                    home.putExtra("documentNotifyId",intent.getStringExtra("documentNotifyId"));
                }
                Log.e("####bizType","Translate to Splash");
                startActivity(home);
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.e("####","Tanslate error: "+e.getMessage() );
        }
        finish();
    }


    /**
     * Maps bizType to a target screen. A null bizType becomes "" because a switch on a null String
     * throws NullPointerException. Several types have two accepted spellings, and any unknown
     * value opens SplashActivity.
     */
    private void jump(Intent intent){

        String bizType = intent.getStringExtra("bizType");
        Intent i = new Intent();
        switch (bizType == null ? "" : bizType){
            case "daiShenGongWen":
            case "auditDocument":
                i.setClass(this,ExamineMainActivity.class);
                break;
            case "daiPaiChe":
            case "assignCar":
                i.setClass(this, AssignActivity.class);
                break;
            case "useCar":
                i.setClass(this,CarHistory.class);
                break;
            case "driver":
                i.setClass(this, CarMainActivity.class);
                i.putExtra("type","notice");
                i.putExtra("date",intent.getStringExtra("date"));
                break;
            // The push's "id" extra is renamed to "processId" for the detail screen.
            case "auditFlow":
                i.setClass(this,ExamineDetailActivity.class);
                i.putExtra("processId",intent.getStringExtra("id"));
                break;
            // The keys are remapped: the push's "id" becomes "signatureId", and "documentId"
            // becomes "id".
            case "dealDocument":
                i.setClass(this, SignatureDetailActivity.class);
                i.putExtra("signatureId",intent.getStringExtra("id"));
                i.putExtra("id",intent.getStringExtra("documentId"));
                i.putExtra("type",intent.getStringExtra("type"));
                break;
            // The keys are remapped: "documentNotifyId" becomes "signatureId", and "signatureId"
            // becomes "id".
            case "forWardDocument":
                i.setClass(this, DocumentDetailActivity.class);
                i.putExtra("signatureId",intent.getStringExtra("documentNotifyId"));
                i.putExtra("id",intent.getStringExtra("signatureId"));
                break;
            case "annuncement":
                Log.e("announcement","!!!");
                i.setClass(this,WebViewActivity.class);
                i.putExtra("type","公告");
                // noticeId is -1 when annuncementId is absent. A non-numeric value such as "abc"
                // makes Long.parseLong throw NumberFormatException; push's catch then logs it,
                // startActivity is never reached, and the activity finishes.
                i.putExtra("noticeId",TextUtils.isEmpty(intent.getStringExtra("annuncementId")) ? -1 : Long.parseLong(intent.getStringExtra("annuncementId")));
                // The notice page URL is built from the server base plus the push's "id" and the
                // current token, both passed through Uri.encode so reserved characters are
                // escaped.
                i.putExtra("url",com.zalnovan.oa.URL.server("http:/203.0.113.10:8080/appnotice?id=") + Uri.encode(intent.getStringExtra("id")) + "&type=annnoucement&token="+ Uri.encode(Utils.getToken()));
                i.putExtra("title","公告");
                break;
            default:
                i.setClass(this,SplashActivity.class);
                break;
        }

        startActivity(i);
    }

}
