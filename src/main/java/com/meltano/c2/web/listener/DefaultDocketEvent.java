/*
 * Value object describing how a docket event ended: it carries the docket, event and user ids, a
 * success flag and, for failures, an error message. Instances come from newSuccess or newFailed,
 * which both delegate to the protected constructor, and the getters return the stored fields
 * unchanged.
 */
package com.meltano.c2.web.listener;

public class DefaultDocketEvent implements DocketEvent{
    private boolean succeed;
    private String errMsg;
	private String docketId;
	private String eventId;
	private String userId;
	
	
	/**
	 * @param docketId
	 * @param eventId
	 * @param userId
	 */
	public static DocketEvent newSuccess(String docketId, String eventId,
			String userId) {
		// Success events always store a null error message.
		return new DefaultDocketEvent(true,null,docketId,eventId,userId);
	}
	
	/**
	 * @param errorMsg
	 * @param docketId
	 * @param eventId
	 * @param userId
	 */
	public static DocketEvent newFailed(String errorMsg, String docketId, String eventId,
			String userId) {
		// The message is stored as given, with no null or empty check.
		return new DefaultDocketEvent(false,errorMsg,docketId,eventId,userId);
	}

	/**
	 * Protected, so outside this package only subclasses can call it directly.
	 */
	protected DefaultDocketEvent(boolean succeed, String errMsg, String docketId,
			String eventId, String userId) {
		super();
		this.succeed = succeed;
		this.errMsg = errMsg;
		this.docketId = docketId;
		this.eventId = eventId;
		this.userId = userId;
	}

	/* (non-Javadoc)
	 * @see com.meltano.c2.web.listener.DocketEvent#getDocketId()
	 */
	@Override
	public String getDocketId() {
		return docketId;
	}

	/* (non-Javadoc)
	 * @see com.meltano.c2.web.listener.DocketEvent#getEventId()
	 */
	@Override
	public String getEventId() {
		return eventId;
	}

	/* (non-Javadoc)
	 * @see com.meltano.c2.web.listener.DocketEvent#getUserId()
	 */
	@Override
	public String getUserId() {
		return userId;
	}

	/* (non-Javadoc)
	 * @see com.meltano.c2.web.listener.DocketEvent#succeed()
	 */
	@Override
	public boolean succeed() {
		return succeed;
	}

	/* (non-Javadoc)
	 * @see com.meltano.c2.web.listener.DocketEvent#getErrorMsg()
	 */
	@Override
	public String getErrorMsg() {
		return errMsg;
	}
	
}
