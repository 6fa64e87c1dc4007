/*
 * Encodes the floors a QR code authorises as a two-character building parameter followed by a
 * floor bitmap, after shifting floor numbers so the base floor counts as 1. The string constructor
 * reads floors back from a bit string.
 */
package com.ralrelia.qr.section;

import com.ralrelia.qr.utils.MethodUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码授权给对应楼层
 */
public class StoreyAuthSection extends LLingSection {
	
	private List<Integer> storeyAuths;
	
	/**
	 * 2位十六进制楼层参数，后接96层的楼层授权位图
	 * @param authStorey：楼高参数
	 * @param storeyAuths：楼层列表
	 * @param baseStorey：基准层号
	 */
	public StoreyAuthSection(int authStorey,List<Integer> storeyAuths,int baseStorey) {
		this.storeyAuths = new ArrayList<Integer>();
		if (baseStorey == 1) {
			this.storeyAuths = storeyAuths;
		} else {
			// For a base below ground, base -2 maps floors -2, -1 and 1 to 1, 2 and 3 and skips
			// floor 0. Floors under the base are dropped, and authStorey is shifted the same way.
			if (baseStorey < 0) {
				if (authStorey < 0) {
					authStorey += 1;
				}
				authStorey += Math.abs(baseStorey);
			} else {
				authStorey = authStorey + Math.abs(baseStorey);
			}
			for (int storeyAuth : storeyAuths) {
				if (storeyAuth >= baseStorey) {
					if (storeyAuth < 0) {
						storeyAuth += Math.abs(baseStorey) + 1;
					} else if (baseStorey < 0) {
						storeyAuth = storeyAuth + Math.abs(baseStorey);
					} else {
						// 基准层为第1位
						storeyAuth = storeyAuth - baseStorey + 1;
					}
					this.storeyAuths.add(storeyAuth);
				}
			}
		}
		
		StringBuilder builder = new StringBuilder();
		// The bit string runs from floor 96 down to floor 1, so its first character stands for
		// floor 96.
		for(int i = 96; i > 0; i--){
            if(this.storeyAuths.contains(i)){
            	builder.append("1");
			}else{
				builder.append("0");
			}
		}
		this.content = MethodUtils.binaryString2hexString(builder.toString());
		this.content = MethodUtils.parseToSpecLenHEX(authStorey, 2) + this.content.substring(1);
		this.len = this.content.length();
	}

	public StoreyAuthSection(String contentStr) {
		this.content = contentStr;
		this.len = contentStr.length();
		this.storeyAuths = new ArrayList<Integer>();
		// The first 100 characters are read as bits, character k meaning floor 99 minus k; shorter
		// input throws.
		for (int i = 99; i >= 0; i--) {
			if (contentStr.substring(99 - i, 100 - i).equals("1")) {
				storeyAuths.add(i);
			}
		}
		
	}
	
	
	
}
