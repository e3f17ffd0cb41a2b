/*
 * Opens the mail or messaging app with the text already filled in. When the device cannot handle
 * the request, it shows an alert in Korean with a single button instead.
 */
package com.dratetia.tools.common;

import android.content.Intent;
import android.net.Uri;

import com.dratetia.tools.view.ExtActivity;

public class SNSShare
{
    public static void emailShare(ExtActivity activity, String title, String content)
    {
        try
        {
            // ACTION_SENDTO with a mailto: URI targets mail apps, and the subject and body are
            // passed as extras.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.setData(Uri.parse("mailto:"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            
        }catch(Throwable e){
        	// Catching Throwable also covers the error thrown when no app can handle the intent.
        	Utility.showAlert(activity, null, "이 기기에서는 이메일 공유를 이용하실 수 없습니다.", "확인", null, null);
        }
    }
    
    public static void mmsShare(String content, ExtActivity activity)
    {
    	try {
	        // The sms: URI carries no recipient, and the sms_body extra fills in the message text.
	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
	        intent.putExtra("sms_body", content);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        activity.forwardStartActivity(intent);	        
    	}catch(Throwable e){
    		Utility.showAlert(activity, null, "이 기기에서는 문자 공유를 이용하실 수 없습니다.", "확인", null, null);
    	}        
    }
}
