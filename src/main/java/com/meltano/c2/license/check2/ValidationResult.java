package com.meltano.c2.license.check2;

/**
 * <b>检验结果</b>
 *
 */
public class ValidationResult{

	private boolean matched;
	private boolean useable;
	public static final ValidationResult EMPTY = new ValidationResult();
	private ValidationResult(){}

	private ValidationResult(boolean matched) {
		this.matched = matched;
		useable = true;
	}

	public static ValidationResult of(boolean matched) {
		return new ValidationResult(matched);
	}

	/**
	 * 检验结果
	 * @return true 匹配成功  false 匹配失败
	 */
	public boolean isMatched() {
		return matched;
	}
	/**
	 * 是否可用
	 * @return true 可用  false 不可用
	 */
	public boolean isUsable(){
		return useable;
	}
}
