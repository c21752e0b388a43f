/*
 * Wraps one view item that may hold an application service, a dataset, or both, and guards every
 * access with a private lock. Name, matching and connection-line answers prefer the application
 * service when one is present and fall back to the dataset. Once both have been removed,
 * needRemove reports true.
 */
package struct.param;

import struct.struct_app_service_object;
import struct.struct_client_dataset;

public class param_view_app_service {
	private Object lock;

	private struct_app_service_object appServiceData;
	private struct_client_dataset dsData;

	public param_view_app_service()
	{
		lock = new Object();
		appServiceData = null;
		dsData = null;
	}

	public String getName()
	{
		synchronized (lock) {
			if (appServiceData != null)
				return appServiceData.getBase().getName();

			else if (dsData != null)
				return dsData.getDatasetName();

			return null;
		}
	}

	public boolean isThis(String name) 
	{
		synchronized(lock)
		{
			if (name == null)
				return false;
			
			if (appServiceData == null && dsData == null)
				return false;
			
			if (appServiceData != null)
				return appServiceData.isThis(name);
			
			return dsData.isThis(name);
		}
	}
	
	public void setAppServiceData(struct_app_service_object data)
	{
		synchronized(lock)
		{
			appServiceData = data;
		}
	}
	
	public void removeDataset()
	{
		synchronized(lock)
		{
			dsData = null;
		}
		
	}
	
	public void removeAppService()
	{
		synchronized(lock)
		{
			appServiceData = null;
		}
	}
	
	public boolean needRemove()
	{
		synchronized(lock)
		{
			return appServiceData == null && dsData == null;
		}
	}

	public struct_app_service_object getAppServiceData() {
		synchronized (lock)
		{
			return appServiceData;
		}
	}
	
	public boolean isOnlyDataset()
	{
		synchronized(lock)
		{
			return  ((appServiceData == null) && (dsData != null));
		}
	}
	
	public boolean isOnlyAppService()
	{
		synchronized(lock)
		{
			return ( appServiceData != null) && (dsData == null);
		}
	}
	
	public void setDsData(struct_client_dataset data)
	{
		synchronized(lock)
		{
			dsData = data;
		}
	}
	
	/**
	 * Returns -1 when no dataset is attached.
	 */
	public int getDatasetID()
	{
		synchronized(lock)
		{
			if(dsData == null)
				return -1;
			return dsData.getDatasetID();			
		}
	}
	
	public struct_client_dataset getDsData() {
		synchronized (lock)
		{
			return dsData;
		}
	}
	
	/**
	 * An application service decides by its isUseConn value even when a dataset is also attached;
	 * with only a dataset the line is shown, and with neither it is not.
	 */
	public boolean isCnntLineNeedDisplay()
	{
		synchronized(lock)
		{

			if(appServiceData != null)
				return appServiceData.isUseConn();
			
			return dsData != null;
		}
	}
	
	/**
	 * Unlike isCnntLineNeedDisplay, a dataset alone gives false here.
	 */
	public boolean isAppServiceBindData()
	{
		synchronized(lock)
		{
			if (appServiceData == null)
				return false;
			
			return appServiceData.isUseConn();
		}
	}
}
