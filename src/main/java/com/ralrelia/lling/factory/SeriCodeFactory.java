/*
 * Picks a serial-code parser by the length of the serial and returns the model that parser fills
 * in.
 */
package com.ralrelia.lling.factory;

import com.ralrelia.lling.model.SeriCodeModel;

/**
 * 序列号解析工厂类
 * 
 */
public class SeriCodeFactory {

	private static SeriCodeFactory instance = new SeriCodeFactory();
	
	private SeriCodeFactory(){}
	
	public static SeriCodeFactory getSingle(){
		return instance;
	}
	
	/**
	 * 9 characters go to V1, 11 to V2 and 13 to V3, and any other length returns null; a null
	 * seriCode throws NullPointerException at length(). Each call makes a fresh parser, and with
	 * it a fresh SeriCodeModel.
	 */
	public SeriCodeModel createSeriCodeModel(String seriCode) throws SeriCodeParse.DataFormatError {
		SeriCodeParse parse = null;
		
		// 根据序列号长度选择解析版本
		switch (seriCode.length()) {
		case 9:
			parse = new SeriCodeV1Parse();
			break;
		case 11:
			parse = new SeriCodeV2Parse();			
			break;
		case 13:
			parse = new SeriCodeV3Parse();		
			break;

		default:
			break;
		}
		
		return parse != null ? parse.parseFromSeriCode(seriCode) : null;
	}
}
