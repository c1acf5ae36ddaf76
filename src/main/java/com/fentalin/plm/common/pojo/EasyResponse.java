package com.fentalin.plm.common.pojo;

/**
 * Answer of the PLM web API: code 0 means success, any other code an error described by msg;
 * data holds the result.
 */
public class EasyResponse<T> {

	private int code;
	private String msg;
	private T data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	/**
	 * An unset code is also 0, so a response without a code reads as success.
	 */
	public boolean isSuccess() {
		return code == 0;
	}
}
