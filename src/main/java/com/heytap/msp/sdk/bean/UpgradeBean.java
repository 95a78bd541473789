/*
 * Holds a download URL and an MD5 string; toString passes both through DataMasker, so the text
 * shows neither in full.
 */
package com.heytap.msp.sdk.bean;

import app.common.TextBuilder;

import com.heytap.msp.sdk.base.common.util.DataMasker;

import java.io.Serializable;

public class UpgradeBean implements Serializable {
	private String url;
	private String md5;

	public String getMd5() {
		return this.md5;
	}

	public String getUrl() {
		return this.url;
	}

	public void setMd5(String ms) {
		this.md5 = ms;
	}

	public void setUrl(String us) {
		this.url = us;
	}

	@Override
	public String toString() {
		StringBuilder localStringBuilder = TextBuilder.create("UpgradeBean{url='");
		// Only the segments after the fourth split part remain, so the scheme and host are
		// dropped.
		localStringBuilder.append(DataMasker.extractPathTail(this.url));
		localStringBuilder.append('\'');
		localStringBuilder.append(", md5='");
		// A 32-character MD5 prints as MASK, 26, MASK and its last six characters.
		localStringBuilder.append(DataMasker.maskWithLengthCount(this.md5));
		localStringBuilder.append('\'');
		localStringBuilder.append('}');
		return localStringBuilder.toString();
	}
}
