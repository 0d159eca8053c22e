/*
 * Carries one online payment order as mutable fields with accessors: identifiers, trace numbers,
 * amount, time, status, channel and business codes, and raw request and response text. The nested
 * OrderStatus enum maps integer codes, such as those stored in orderStatus, to constants and their
 * message text. Its three static lookups scan values() linearly and return null on no match rather
 * than throwing. Nothing in the class checks that fields agree with one another.
 */
package com.dortelio.mobile.cxy.bean;

import java.util.Date;

/**
 * @Description:   上线支付对象
 */
public class VOlinePay {
	private String orderNumber;
	private String typeno;//机构号
	private Date orderTime;
	/**
	 * Boxed types for amount and status mean an unset order holds null; unboxing it, e.g. passing
	 * getOrderStatus() to an int parameter, throws NullPointerException.
	 */
	private Long orderAmount;

	private Integer orderStatus;
	private String orderName;// 业务名称
	private String bInstId;
	private String pInstId;
	private String respCode;// 响应码
	private String respMsg;// 错误信息
	private String pData;
	private Integer userId;// 用户id
	private String systemTrace;// 系统流水
	private String pOrderNumber;// 工行订单号
	private String pSystemTrace;// 工行系统流水
	private String type;
	private String reqData;
	private String respData;

	private String fineStatus;// 交警状态码

	private String transSource;// 支付渠道
	private String transCode;// 订单所属业务

	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getSystemTrace() {
		return systemTrace;
	}
	public void setSystemTrace(String systemTrace) {
		this.systemTrace = systemTrace;
	}
	public String getpInstId() {
		return pInstId;
	}
	public void setpInstId(String pInstId) {
		this.pInstId = pInstId;
	}
	public String getbInstId() {
		return bInstId;
	}
	public void setbInstId(String bInstId) {
		this.bInstId = bInstId;
	}
	public String getpOrderNumber() {
		return pOrderNumber;
	}
	public void setpOrderNumber(String pOrderNumber) {
		this.pOrderNumber = pOrderNumber;
	}
	public String getpSystemTrace() {
		return pSystemTrace;
	}
	public void setpSystemTrace(String pSystemTrace) {
		this.pSystemTrace = pSystemTrace;
	}
	public Date getOrderTime() {
		return orderTime;
	}
	/**
	 * The Date reference is stored as given, so later changes to that Date object also change this
	 * order's time.
	 */
	public void setOrderTime(Date orderTime) {
		this.orderTime = orderTime;
	}
	public Long getOrderAmount() {
		return orderAmount;
	}
	public void setOrderAmount(Long orderAmount) {
		this.orderAmount = orderAmount;
	}
	public Integer getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getOrderName() {
		return orderName;
	}
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
	public String getRespCode() {
		return respCode;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public String getRespMsg() {
		return respMsg;
	}
	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}
	public String getpData() {
		return pData;
	}
	public void setpData(String pData) {
		this.pData = pData;
	}
	public String getReqData() {
		return reqData;
	}
	public void setReqData(String reqData) {
		this.reqData = reqData;
	}
	public String getRespData() {
		return respData;
	}
	public void setRespData(String respData) {
		this.respData = respData;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTypeno() {
		return typeno;
	}
	public void setTypeno(String typeno) {
		this.typeno = typeno;
	}
	public String getFineStatus() {
		return fineStatus;
	}
	public void setFineStatus(String fineStatus) {
		this.fineStatus = fineStatus;
	}
	public String getTransSource() {
		return transSource;
	}
	public void setTransSource(String transSource) {
		this.transSource = transSource;
	}
	public String getTransCode() {
		return transCode;
	}
	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}
	
	public enum OrderStatus {
		/**
		 * ordinal() does not match the code, e.g. STATUS_UNKNOWN has ordinal 4 but code 9, so
		 * conversions must go through getStatus().
		 */
		STATUS_INITIAL(-1, "初始交易"),
		STATUS_SUCCEED(0, "交易成功"),
		STATUS_FAILED(1, "扣款失败"),
		REVERSAL_NEED(2, "业务失败"),
		STATUS_UNKNOWN(9,"交易中"),
		STATUS_REFUND(11,"冲正成功");
		
		private int status;
		private String msg;

		private OrderStatus(int status,String msg) {
			this.status = status;
			this.msg=msg;
		}
		public int getStatus() {
			return status;
		}
		/**
		 * Returns the constant whose code matches, e.g. 9 gives STATUS_UNKNOWN; an unlisted code
		 * such as 3 gives null.
		 */
		public static OrderStatus toPayStatusByStatus(int status) {
			for (OrderStatus payStatus : values()) {
				if (payStatus.getStatus() == status) {
					return payStatus;
				}
			}
			return null;
		}
		/**
		 * Same scan as above but returns the constant's current message text, or null for an
		 * unlisted code.
		 */
		public static String getStatusMsg(int status) {
			for (OrderStatus payStatus : values()) {
				if (payStatus.getStatus() == status) {
					return payStatus.getMsg();
				}
			}
			return null;
		}
		/**
		 * Reverse lookup by message: the == check lets a null msg match a constant whose message
		 * was set to null, and equals covers ordinary text, e.g. the text of STATUS_FAILED returns
		 * 1; no match gives null.
		 */
		public static Integer getStatusStatus(String msg) {
			for (OrderStatus payStatus : values()) {
				if (payStatus.getMsg() == msg || (msg != null && msg.equals(payStatus.getMsg()))) {
					return payStatus.getStatus();
				}
			}
			return null;
		}
		public String getMsg() {
			return msg;
		}
		/**
		 * Changes the message on the shared enum constant, so every later getMsg, getStatusMsg and
		 * getStatusStatus call in the process sees the new text.
		 */
		public void setMsg(String msg) {
			this.msg = msg;
		}
	}
}
