package util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComboBox;

import server.IOServer;

import struct.struct_app_service_object;

/**
 * The choice of a job's order (priority) in its HA group: the orders no other job of the group
 * has on its servers.
 */
public class RoseJobPriorityComBox extends JComboBox<Integer> {
	private static final long serialVersionUID = 1L;
	/** An agent runs at most this many jobs, so their orders go from 1 to it. */
	private static final int MAX_JOB_ORDER = 8;

	public RoseJobPriorityComBox(List<IOServer> servers, String groupGuid, boolean isModify, int jobOrder) {
		update(servers, groupGuid, isModify, jobOrder);
	}

	/**
	 * Offers the orders free in the group (groupGuid null: a new group, all are free); when
	 * isModify, jobOrder is the job's own order and stays offered. jobOrder is chosen when it is
	 * offered, else the first order.
	 */
	public void update(List<IOServer> servers, String groupGuid, boolean isModify, int jobOrder) {
		Set<Integer> used = new HashSet<Integer>();
		for (IOServer srv : servers) {
			Vector<struct_app_service_object> jobs = srv.get_model().get_ha_job_list();
			// With groupGuid null nothing is collected, so every order is free.
			for (int i = 0; null != groupGuid && null != jobs && i < jobs.size(); i++) {
				if (jobs.get(i).getBase().getGuid().getGuidString().equalsIgnoreCase(groupGuid)) {
					// The int cast makes each entry an Integer, so contains(order) below finds it.
					used.add((int) jobs.get(i).getBase().getbJobOrder());
				}
			}
		}
		if (isModify) {
			// Set.remove of the boxed value, not a list index.
			used.remove(jobOrder);
		}
		removeAllItems();
		for (int order = 1; order <= MAX_JOB_ORDER; order++) {
			if (!used.contains(order)) {
				addItem(order);
			}
		}
		// A negative jobOrder leaves the first order chosen; a value not offered leaves the
		// selection unchanged.
		if (jobOrder >= 0) {
			setSelectedItem(jobOrder);
		}
	}
}
