package com.dalbevex.broker.task;

/**
 * A like on a follow-up, as carried by BrokerBroadcast.broadcastAddFollowDecide (ACTION_ZAN).
 */
public class AddFollowDecideTask extends AbsTask {

	private static final long serialVersionUID = 5127950681453302874L;
}
