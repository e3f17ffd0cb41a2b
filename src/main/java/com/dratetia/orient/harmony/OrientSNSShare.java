/*
 * Static helpers that add the same invite link under the given text and send it through KakaoTalk,
 * KakaoStory, email or MMS. Both Kakao paths check that the app is installed, show a toast when it
 * is not, and swallow any exception. Email and MMS hand off to SNSShare and then play the forward
 * activity animation.
 */
package com.dratetia.orient.harmony;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.SNSShare;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;

import java.util.List;

public class OrientSNSShare
{
    public static void kakaoTalkShare(String text, ExtActivity activity)
    {
        try
        {
            text = text + "\n\n"+"http://share.app.example/dn/harmony.jsp?referrer=invite";
            // Only builds the send intent if KakaoTalk is installed.
            if(Utility.isPackageInstalled("com.kakao.talk", activity))
            {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, text);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                PackageManager pManager = activity.getPackageManager();
                List<ResolveInfo> intentList = pManager.queryIntentActivities(i, 0);
                // Pins the intent to the first KakaoTalk activity whose class name does not
                // contain "MemoChat". If none matches, the intent stays unpinned and the system
                // resolves it.
                for(ResolveInfo info : intentList)
                {
                    if(info.activityInfo.packageName.equals("com.kakao.talk"))
                    {
                        if(info.activityInfo.name.contains("MemoChat"))
                        {
                            continue;
                        }
                        i.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                        break;
                    }
                }

                activity.forwardStartActivity(i);
            }
            else
            {
                Utility.toast("카카오톡 앱이 설치되어있지 않습니다.", true, activity);
            }
        }
        catch(Exception e){}
    }

    public static void kakaoStoryShare(String text, ExtActivity activity)
    {
        try
        {
            text = text + "\n\n"+"http://share.app.example/dn/harmony.jsp?referrer=invite";
            if(Utility.isPackageInstalled("com.kakao.story", activity))
            {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, text);
                // Restricting the intent to the KakaoStory package sends it straight there instead
                // of to any text-sharing app.
                i.setPackage("com.kakao.story");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.forwardStartActivity(i);
            }
            else
            {
                Utility.toast("카카오스토리 앱이 설치되어있지 않습니다.", true, activity);
            }
        }
        catch(Exception e){}
    }

    public static void emailShare(String text, ExtActivity activity)
    {
        text = text + "\n\n"+"http://share.app.example/dn/harmony.jsp?referrer=invite";
        SNSShare.emailShare(activity, Env.APP_NAME, text);
        // The animation runs after SNSShare has started its own activity, and it is applied to the
        // calling activity.
        AnimateTool.forwardActivityAnimate(activity);
    }

    public static void mmsShare(String text, ExtActivity activity)
    {
        text = text + "\n\n"+"http://share.app.example/dn/harmony.jsp?referrer=invite";
        SNSShare.mmsShare(text, activity);
        AnimateTool.forwardActivityAnimate(activity);
    }
}
