/*
 * Reads and writes a device channel's image-enhancement settings and reports every outcome as an
 * event-bus message rather than a return value. Media protocol 0 goes over HTTP with an async GET
 * or PUT and a callback, and protocol 1 goes through the native player wrapper; both run on a
 * shared pool of ten threads. Fetching takes two stages: the first call loads and caches the
 * channel's capability set on the ChannelInfoBean, and only a later call, finding that cache
 * filled, loads the current parameters into the same bean.
 */
package lanvitia.operation.util;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lanvitia.model.bean.custom.ImageEnhanceBean;
import lanvitia.model.bean.custom.ImageEnhanceCapBean;
import lanvitia.model.bean.custom.ImageEnhanceCapSDK2Bean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.asynclapi.LAPIResponse;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.wrapper.PlayerWrapper;

public class ImageConfigUtil implements EventConstant
{
	/**
	 * Volatile so that a thread passing the unlocked check in getInstance sees a fully built
	 * object, not a partly initialised one.
	 */
	private static volatile ImageConfigUtil imageConfigUtil = null;
	
	/**
	 * Zero-length array used only as the monitor for creating the singleton.
	 */
	private final static byte[] instanceLock = new byte[0];
	
	/**
	 * Static and assigned in the constructor, so every construction replaces the wrapper that all
	 * SDK paths share.
	 */
	private static PlayerWrapper playerWrapper = null;
	
	/**
	 * Also replaced on each construction with a new fixed pool of ten threads, which every get and
	 * set path uses.
	 */
	public static ExecutorService imageConfigThreadExecutor = null;
	
	/**
	 * The outer check skips locking once the instance exists; the inner check stops two threads
	 * that both saw null from each building one.
	 */
	public static ImageConfigUtil getInstance()
	{
		if (imageConfigUtil == null)
		{
			synchronized (instanceLock)
			{
				if (imageConfigUtil == null)
				{
					imageConfigUtil = new ImageConfigUtil();
				}
			}
		}
		return imageConfigUtil;
	}
	
	public ImageConfigUtil()
	{
		playerWrapper = new PlayerWrapper();
		imageConfigThreadExecutor = Executors.newFixedThreadPool(10);
	}
	
	/**
	 * @desc 获取图像效果参数
	 */
	public void getImageConfigInfoEx(DeviceInfoBean deviceInfoBean, ChannelInfoBean channelInfoBean)
	{
		// A null bean here reports failure on the capability event, even though the caller asked
		// for parameters.
		if (deviceInfoBean == null || channelInfoBean == null)
		{
			EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CAP_INFO_RESULT_TOAST,
					Boolean.valueOf(false)));
			return;
		}
		
		// Example: on the first call the capability bean is null, so only capabilities are fetched
		// and cached. The caller must call again, and that call takes this branch and fetches
		// parameters.
		if (channelInfoBean.getImageEnhanceCapBean() != null)
		{
			getImageParamInfoEx(deviceInfoBean, channelInfoBean);
		}
		else
		{
			getImageEnhanceCapabilityEx(deviceInfoBean, channelInfoBean);
		}
	}
	
	/**
	 * @desc 获取图像效果能力
	 */
	private void getImageEnhanceCapabilityEx(final DeviceInfoBean deviceInfoBean, final ChannelInfoBean channelInfoBean)
	{
		// A protocol other than 0 or 1 matches neither branch, so no task runs and no event is
		// posted.
		if (deviceInfoBean.getMediaProtocol() == 0) // lapi
		{
			imageConfigThreadExecutor.execute(new Runnable()
			{
				public void run()
				{
					getImageEnhanceCapabilityByApp(deviceInfoBean, channelInfoBean);
				}
			});
		}
		else if (deviceInfoBean.getMediaProtocol() == 1) // sdk
		{
			imageConfigThreadExecutor.execute(new Runnable()
			{
				public void run()
				{
					getImageEnhanceCapabilityBySdk(deviceInfoBean, channelInfoBean);
				}
			});
		}
	}
	
	private void getImageEnhanceCapabilityByApp(final DeviceInfoBean deviceInfoBean, final ChannelInfoBean channelInfoBean)
	{
		// A port of -1 is treated as unset, the same as an empty IP.
		if ((StringUtil.isEmpty(deviceInfoBean.getsDevIP()) || (deviceInfoBean.getwDevPort() == -1)))
		{
			EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CAP_INFO_RESULT_TOAST,
					Boolean.valueOf(false)));
			return;
		}
		
		// The URL uses channel 0 when the DVR type is 0, otherwise the channel's own number; for
		// example, DVR type 0 with channel 5 still requests channel 0.
		int uiChnID = 0;
		
		if (deviceInfoBean.getByDVRType() != 0)
		{
			uiChnID = channelInfoBean.getChannel();
		}
		
		String sMiddleIP = deviceInfoBean.getsDevIP();
		
		int wDevPort = deviceInfoBean.getwDevPort();
		
		// 判断设备是否登录
        if (deviceInfoBean.getmLoginStatus() == 0)
        {
        	EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CAP_INFO_RESULT_TOAST,
    				Boolean.valueOf(false)));
        	return;
        }
		
		String strUrl = "http://" 
					    + sMiddleIP + ":" + wDevPort + HttpUrlConstant.LAPI_BASIC + uiChnID + HttpUrlConstant.LAPI_IMAGE_CAP;
		
		LAPIAsyncTask.getInstance().doGet(strUrl, deviceInfoBean, new LAPIAsyncTaskCallBack()
		{
			@Override
			public void onSuccess(String sResult)
			{
				try
				{
					Gson gson = new Gson();
					LAPIResponse laResp = gson.fromJson(sResult,
					                                    LAPIResponse.class);
					// A status code of 0 means the device accepted the request; the data is then
					// compared against the literal text "null".
					if (laResp.getResponse().getStatusCode() == 0)
					{
						if (laResp.getResponse().getData().equals("null"))
						{
							//获取能力集失败
							EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CAP_INFO_RESULT_TOAST,
									Boolean.valueOf(false)));
						}
						else
						{
							// The data is re-serialised to JSON text so that the object under the
							// "Enhance" key can be cut out by string search.
							String jsonParam = gson.toJson(laResp.getResponse().getData());
							String tmpJsonParam = jsonParam.substring(jsonParam.indexOf("Enhance\":"));
							String rightCutJsonParam = tmpJsonParam.substring(tmpJsonParam.indexOf("}"));
							// Offset 9 is the length of Enhance":, and the end stops at the first
							// closing brace, so the value must be a flat object. Example: tmp =
							// Enhance":{"A":1},"B":2} (length 23) and the cut from the first brace
							// is 8 long, so the end is 23-8+1=16, and substring(9,16) yields
							// {"A":1}.
							ImageEnhanceCapSDK2Bean imageEnhanceCapSDK2Bean = gson.fromJson(tmpJsonParam.substring(9, tmpJsonParam.length() - rightCutJsonParam.length() + 1),
									new TypeToken<ImageEnhanceCapSDK2Bean>(){}.getType());
							
							//把设备返回的能力集转成ImageEnhanceCapBean
							ImageEnhanceCapBean imageEnhanceCapBean = new ImageEnhanceCapBean();
							// Only the rotation count and list are copied directly. Each support
							// flag becomes true only when the device value is exactly 1.
							imageEnhanceCapBean.setUdwImageRotationModeNum(imageEnhanceCapSDK2Bean.getImageRotationModeNum());
							imageEnhanceCapBean.setUdwImageRotationModeList(imageEnhanceCapSDK2Bean.getImageRotationModeList());
							
							if(imageEnhanceCapSDK2Bean.getIsSupportSharpness() == 1){
								imageEnhanceCapBean.setbSupportSharpness(true);
							}else{
								imageEnhanceCapBean.setbSupportSharpness(false);
							}
							if(imageEnhanceCapSDK2Bean.getIsSupport2DNoiseReduce() == 1){
								imageEnhanceCapBean.setbSupport2DNoiseReduce(true);
							}else{
								imageEnhanceCapBean.setbSupport2DNoiseReduce(false);
							}
							if(imageEnhanceCapSDK2Bean.getIsSupport3DNoiseReduce() == 1){
								imageEnhanceCapBean.setbSupport3DNoiseReduce(true);
							}else{
								imageEnhanceCapBean.setbSupport3DNoiseReduce(false);
							}
							
							// Caching here is what sends the next getImageConfigInfoEx call to the
							// parameter fetch.
							channelInfoBean.setImageEnhanceCapBean(imageEnhanceCapBean);
							LogUtil.i(true,
									"getImageEnhanceCapabilityByApp success, " + imageEnhanceCapBean);
							EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CAP_INFO_RESULT_TOAST,
									Boolean.valueOf(true)));
						}
					}
					else
					{
						//获取能力集失败
						LogUtil.e(true, "getImageEnhanceCapabilityByApp device fail");
						EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CAP_INFO_RESULT_TOAST,
								Boolean.valueOf(false)));
					}
					
				}
				catch (Exception e)
				{
					// Parse failures land here too; for example, when the Enhance key is absent,
					// indexOf returns -1 and substring throws.
					LogUtil.e(true, "getImageEnhanceCapabilityByApp Exception");
					EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CAP_INFO_RESULT_TOAST,
							Boolean.valueOf(false)));
				}
			}
			
			@Override
			public void onFailure(int errorCode)
			{
				//获取能力集失败
				LogUtil.e(true, "getImageEnhanceCapabilityByApp http fail, " + errorCode);
				EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CAP_INFO_RESULT_TOAST,
						Boolean.valueOf(false)));
			}
		});
	}
	
	private void getImageEnhanceCapabilityBySdk(DeviceInfoBean deviceInfoBean,
			ChannelInfoBean channelInfoBean)
	{
		// A buffer of 16 slots that the native call fills with rotation mode ids, so the reported
		// count must stay within 16.
		int[] udwRotationModeIDs = new int[16];
		ImageEnhanceCapBean imageEnhanceCapBean = new ImageEnhanceCapBean();
		int nRet = playerWrapper.getImageEnhanceDeviceCapability(deviceInfoBean.getlUserID(),
				channelInfoBean.getChannel(), imageEnhanceCapBean, udwRotationModeIDs);
		if (nRet == 0)
		{
			ArrayList<Integer> mArray = new ArrayList<Integer>();

			// A count of 0 is replaced by 6. Example: the SDK reports 0, so the first six buffer
			// entries become the list.
			int udwImageRotationModeNum = imageEnhanceCapBean.getUdwImageRotationModeNum() != 0 ? imageEnhanceCapBean.getUdwImageRotationModeNum() : 6;
			
			for (int i = 0; i < udwImageRotationModeNum; i++)
			{
				mArray.add(udwRotationModeIDs[i]);
			}
			
			imageEnhanceCapBean.setUdwImageRotationModeList(mArray);
			
			channelInfoBean.setImageEnhanceCapBean(imageEnhanceCapBean);
			LogUtil.i(true, "getImageEnhanceCapabilityBySdk success, " + imageEnhanceCapBean);
			EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CAP_INFO_RESULT_TOAST,
					Boolean.valueOf(true)));
		}
		else
		{
			LogUtil.e(true, "getImageEnhanceCapabilityBySdk fail, " + nRet);
			EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CAP_INFO_RESULT_TOAST,
					Boolean.valueOf(false)));
		}
	}
	
	/**
	 * Uses the same protocol dispatch as the capability fetch, with the same silent case for
	 * unknown protocols.
	 */
	private void getImageParamInfoEx(final DeviceInfoBean deviceInfoBean, final ChannelInfoBean channelInfoBean)
	{
		if (deviceInfoBean.getMediaProtocol() == 0) // lapi
		{
			imageConfigThreadExecutor.execute(new Runnable()
			{
				public void run()
				{
					getImageParamInfoByApp(deviceInfoBean, channelInfoBean);
				}
			});
		}
		else if (deviceInfoBean.getMediaProtocol() == 1) // sdk
		{
			imageConfigThreadExecutor.execute(new Runnable()
			{
				public void run()
				{
					getImageParamInfoBySdk(deviceInfoBean, channelInfoBean);
				}
			});
		}
	}
	
	private void getImageParamInfoByApp(final DeviceInfoBean deviceInfoBean, final ChannelInfoBean channelInfoBean)
	{
		if ((StringUtil.isEmpty(deviceInfoBean.getsDevIP()) || (deviceInfoBean.getwDevPort() == -1)))
		{
			// Parameter failures post null instead of Boolean false. A listener detects success by
			// receiving a non-null ChannelInfoBean.
			EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CONFIG_RESULT_TOAST,
					null));
			return;
		}
		
		int uiChnID = 0;
		
		if (deviceInfoBean.getByDVRType() != 0)
		{
			uiChnID = channelInfoBean.getChannel();
		}
		
		String sMiddleIP = deviceInfoBean.getsDevIP();
		
		int wDevPort = deviceInfoBean.getwDevPort();
		
		// 判断设备是否登录
        if (deviceInfoBean.getmLoginStatus() == 0)
        {
        	EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CONFIG_RESULT_TOAST,
					null));
        	return;
        }
		
		String strUrl = "http://" 
						+ sMiddleIP + ":" + wDevPort + HttpUrlConstant.LAPI_BASIC + uiChnID + HttpUrlConstant.LAPI_IMAGE_CONFIG;
		
		LAPIAsyncTask.getInstance().doGet(strUrl, deviceInfoBean, new LAPIAsyncTaskCallBack()
		{
			@Override
			public void onSuccess(String sResult)
			{
				try
				{
					Gson gson = new Gson();
					LAPIResponse laResp = gson.fromJson(sResult,
					                                    LAPIResponse.class);
					if (laResp.getResponse().getStatusCode() == 0)
					{
						if (laResp.getResponse().getData().equals("null"))
						{
							//获取图像效果参数失败
							EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CONFIG_RESULT_TOAST,
									null));
						}
						else
						{
							String jsonParam = gson.toJson(laResp.getResponse().getData());
							// Unlike the capability path, the whole data object maps directly onto
							// ImageEnhanceBean.
							ImageEnhanceBean imageEnhanceBean = gson.fromJson(jsonParam,
							                                    new TypeToken<ImageEnhanceBean>()
							                                    {
							                                    }.getType());
							
							channelInfoBean.setImageEnhanceBean(imageEnhanceBean);
							
							//获取图像效果参数成功
							LogUtil.e(true, "getImageParamInfoByApp success, " + imageEnhanceBean);
							
							// The payload is the channel bean itself, whose image-enhance bean now
							// holds the device values.
							EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CONFIG_RESULT_TOAST,
									channelInfoBean));
						}
					}
					else
					{
						//获取图像效果参数失败
						LogUtil.e(true, "getImageParamInfoByApp device fail");
						
						EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CONFIG_RESULT_TOAST,
								null));
					}
					
				}
				catch (Exception e)
				{
					//获取图像效果参数失败
					LogUtil.e(true, "getImageParamInfoByApp Exception");
					
					EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CONFIG_RESULT_TOAST,
							null));
				}
			}
			
			@Override
			public void onFailure(int errorCode)
			{
				//获取图像效果参数失败
				LogUtil.e(true, "getImageParamInfoByApp http fail, " + errorCode);
				
				EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CONFIG_RESULT_TOAST,
						null));
			}
		});
	}
	
	private void getImageParamInfoBySdk(DeviceInfoBean deviceInfoBean,
			ChannelInfoBean channelInfoBean)
	{	
		ImageEnhanceBean imageEnhanceBean = new ImageEnhanceBean();
		// The native call fills imageEnhanceBean in place and returns 0 on success.
		int nRet = playerWrapper.getImageEnhanceDeviceParam(deviceInfoBean.getlUserID(), channelInfoBean.getChannel(), imageEnhanceBean);
		if(nRet == 0)
		{
			channelInfoBean.setImageEnhanceBean(imageEnhanceBean);
			
			//获取图像效果参数成功
			LogUtil.i(true, "getImageParamInfoBySdk success, " + imageEnhanceBean);
			
			EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CONFIG_RESULT_TOAST,
					channelInfoBean));
		}
		else
		{
			//获取图像效果参数失败
			LogUtil.e(true, "getImageParamInfoBySdk fail, "  + nRet);
			
			EventBusUtil.getInstance().post(new BaseMessageBean(GET_IMAGE_CONFIG_RESULT_TOAST,
					null));
		}
	}
	
	/**
	 * @desc 设置图像效果参数
	 */
	public void setImageConfigInfoEx(DeviceInfoBean deviceInfoBean, ChannelInfoBean channelInfoBean, ImageEnhanceBean imageEnhanceBean)
	{
		// Only the device and channel are checked; imageEnhanceBean is passed on as given.
		if (deviceInfoBean == null || channelInfoBean == null)
		{
			EventBusUtil.getInstance().post(new BaseMessageBean(SET_IMAGE_CONFIG_RESULT_TOAST,
					Boolean.valueOf(false)));
			return;
		}
		setImageParamInfoEx(deviceInfoBean, channelInfoBean, imageEnhanceBean);
	}

	private void setImageParamInfoEx(final DeviceInfoBean deviceInfoBean, final ChannelInfoBean channelInfoBean,
			final ImageEnhanceBean imageEnhanceBean)
	{
		if (deviceInfoBean.getMediaProtocol() == 0) // lapi
		{
			imageConfigThreadExecutor.execute(new Runnable()
			{
				public void run()
				{
					setImageParamInfoByApp(deviceInfoBean, channelInfoBean, imageEnhanceBean);
				}
			});
		}
		else if (deviceInfoBean.getMediaProtocol() == 1) // sdk
		{
			imageConfigThreadExecutor.execute(new Runnable()
			{
				public void run()
				{
					setImageParamInfoBySdk(deviceInfoBean, channelInfoBean, imageEnhanceBean);
				}
			});
		}
	}
	
	private void setImageParamInfoByApp(final DeviceInfoBean deviceInfoBean, final ChannelInfoBean channelInfoBean,
			ImageEnhanceBean imageEnhanceBean)
	{
		if ((StringUtil.isEmpty(deviceInfoBean.getsDevIP()) || (deviceInfoBean.getwDevPort() == -1)))
		{
			EventBusUtil.getInstance().post(new BaseMessageBean(SET_IMAGE_CONFIG_RESULT_TOAST,
					Boolean.valueOf(false)));
			return;
		}
		
		int uiChnID = 0;
		
		if (deviceInfoBean.getByDVRType() != 0)
		{
			uiChnID = channelInfoBean.getChannel();
		}
		
		String sMiddleIP = deviceInfoBean.getsDevIP();
		
		int wDevPort = deviceInfoBean.getwDevPort();
		
		// 判断设备是否登录
        if (deviceInfoBean.getmLoginStatus() == 0)
        {
        	EventBusUtil.getInstance().post(new BaseMessageBean(SET_IMAGE_CONFIG_RESULT_TOAST,
					Boolean.valueOf(false)));
        	return;
        }
		
		String strUrl = "http://" 
						+ sMiddleIP + ":" + wDevPort + HttpUrlConstant.LAPI_BASIC + uiChnID + HttpUrlConstant.LAPI_IMAGE_CONFIG;
		
		Gson gson = new Gson();
		// The body is the whole bean as JSON, the same shape that getImageParamInfoByApp reads
		// from the same URL.
		String strRequestData = gson.toJson(imageEnhanceBean);
		
		LAPIAsyncTask.getInstance().doPut(strUrl, deviceInfoBean, strRequestData, new LAPIAsyncTaskCallBack()
		{
			@Override
			public void onSuccess(String sResult)
			{
				try
				{
					Gson gson = new Gson();
					LAPIResponse laResp = gson.fromJson(sResult,
					                                    LAPIResponse.class);
					// Only the status code is checked, and no data is read back. Neither set path
					// updates the ImageEnhanceBean cached on the channel.
					if (laResp.getResponse().getStatusCode() == 0)
					{
						LogUtil.i(true, "setImageParamInfoByApp success");
						EventBusUtil.getInstance().post(new BaseMessageBean(SET_IMAGE_CONFIG_RESULT_TOAST,
								Boolean.valueOf(true)));
					}
					else
					{
						LogUtil.e(true, "setImageParamInfoByApp device fail");
						EventBusUtil.getInstance().post(new BaseMessageBean(SET_IMAGE_CONFIG_RESULT_TOAST,
								Boolean.valueOf(false)));
					}
					
				}
				catch (Exception e)
				{
					LogUtil.e(true, "setImageParamInfoByApp Exception");
					EventBusUtil.getInstance().post(new BaseMessageBean(SET_IMAGE_CONFIG_RESULT_TOAST,
							Boolean.valueOf(false)));
				}
			}
			
			@Override
			public void onFailure(int errorCode)
			{
				LogUtil.e(true, "setImageParamInfoByApp http fail");
				EventBusUtil.getInstance().post(new BaseMessageBean(SET_IMAGE_CONFIG_RESULT_TOAST,
						Boolean.valueOf(false)));
			}
		});
	}
	
	private void setImageParamInfoBySdk(DeviceInfoBean deviceInfoBean,
			ChannelInfoBean channelInfoBean, ImageEnhanceBean imageEnhanceBean)
	{
		// The return code alone decides the event: 0 posts true and anything else posts false.
		int nRet = playerWrapper.setImageEnhanceDeviceParam(deviceInfoBean.getlUserID(), channelInfoBean.getChannel(), imageEnhanceBean);
		if(nRet == 0)
		{			
			//设置图像效果参数成功
			LogUtil.i(true, "setImageParamInfoBySdk success");
			
			EventBusUtil.getInstance().post(new BaseMessageBean(SET_IMAGE_CONFIG_RESULT_TOAST,
					Boolean.valueOf(true)));
		}
		else
		{
			//设置图像效果参数失败
			LogUtil.e(true, "setImageParamInfoByApp fail");
			
			EventBusUtil.getInstance().post(new BaseMessageBean(SET_IMAGE_CONFIG_RESULT_TOAST,
					Boolean.valueOf(false)));
		}
	}
}
