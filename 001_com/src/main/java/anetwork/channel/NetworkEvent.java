package anetwork.channel;

/**
 * 网络回调事件
 */
public interface NetworkEvent {

	/**
	 * 数据到达事件: one chunk of the body.
	 */
	public interface ProgressEvent {

		/** 第几块数据, from 1 */
		int getIndex();

		/** 本块数据的长度 */
		int getSize();

		/** 总长度, or 0 when unknown */
		int getTotal();

		byte[] getBytedata();

		String getDesc();
	}

	/**
	 * 请求结束事件. The code is the HTTP status, or below 0 for a failed request.
	 */
	public interface FinishEvent {

		int getHttpCode();

		String getDesc();

		String getStatisticData();
	}
}
