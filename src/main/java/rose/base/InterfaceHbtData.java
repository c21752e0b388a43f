package rose.base;

import rseStruct.RseStructByte;

/**
 * 心跳数据接口
 */
public interface InterfaceHbtData {
	/**
	 * 加载心跳数据
	 */
	public void loadData();

	/**
	 * 清除心跳数据
	 */
	public void clearData();

	/**
	 * 接收 client 发送过来的数据
	 * 
	 * @param byteData
	 *            client 发送过来的数据
	 */
	public void dealMsg(RseStructByte byteData);

	/**
	 * 重新加载所有的心跳数据（详情&&状态）
	 */
	public void ReloadAllHbtInfo();

	/**
	 * 获取命令对应插件的版本号
	 * 
	 * @param cmdType
	 *            命令类型
	 * @return 版本号
	 */
	public int getCmdVersion(int cmdType);
}
