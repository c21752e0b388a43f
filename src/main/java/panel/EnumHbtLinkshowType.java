package panel;

/**
 * Which heartbeats and links a topology panel shows: those of the local cluster, of the remote
 * (disaster) cluster, or both.
 */
public enum EnumHbtLinkshowType {
	showType_local,
	showType_remote,
	showType_all;

	public boolean isShowAll() {
		return this == showType_all;
	}

	/**
	 * With showType_remote this is false, so isShown keeps exactly the heartbeats that are not
	 * local.
	 */
	public boolean isShowOnlyLocal() {
		return this == showType_local;
	}

	public boolean isShowOnlyRemote() {
		return this == showType_remote;
	}
}
