/*
 * Grants permission outright for a charged app, and otherwise returns a full-permission flag. The
 * flag is persisted through Config and cached in a Boolean that is null until first set or read,
 * so the stored value, defaulting to false, is loaded only once.
 */
package com.dratetia.service;

import android.content.Context;

import com.dratetia.tools.common.Config;

public class Permission {
	private boolean isChargedApp = false;
	private Boolean isFullPermission = null;
	
	public Permission(boolean isChargedApp){
		this.isChargedApp = isChargedApp;
	}
	
	public void setFullPermission(Context context, boolean isFullPermission){
		Config.setBooleanValue(context, "DRATETIA_FULL_PERMISSION", isFullPermission);
		this.isFullPermission = isFullPermission;
	}
	
	public boolean getFullPermission(Context context){
		if (isFullPermission == null){
			isFullPermission = Config.getBooleanValue(context, "DRATETIA_FULL_PERMISSION", false);
		}
		return isFullPermission;
	}
	
	public boolean getPermission(Context context){
		if (isChargedApp){
			return true;
		}
		
		return getFullPermission(context);
	}
}
