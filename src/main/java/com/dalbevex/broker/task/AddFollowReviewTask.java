package com.dalbevex.broker.task;

/**
 * A comment on a follow-up, as carried by BrokerBroadcast.broadcastAddFollowReview (ACTION_PINGLUN).
 */
public class AddFollowReviewTask extends AbsTask {

	private static final long serialVersionUID = -2398407331527561093L;
}
