package com.up366.asecengine;

import com.up366.common.log.Logger;

/**
 * 识别引擎调用接口
 */
public class EnglishRegEngine {
	/**
	 * Loads both native libraries once, when the class is first used. A failure is only logged, so
	 * the class still loads and the first native call then throws UnsatisfiedLinkError.
	 */
	static
	{
		// Both loads share one try, so if AsecPsEngine fails to load, regengine is never
		// attempted.
		try
		{
			System.loadLibrary("AsecPsEngine");//加载SO库时，这条要放在加载我们自已写的SO库的前面
			System.loadLibrary("regengine");//加载我们自已写的SO库
		}
		catch(Throwable e)
		{
			// Only the message is logged and the stack trace is dropped; construction and later
			// calls carry on as if loading had succeeded.
			Logger.error(e.getMessage());
		}
	}
	
	/**
	 * Holds no Java state. Engines and sessions are addressed only by the handles that
	 * StartEngine, StartSession and the paragraph calls return.
	 */
	public EnglishRegEngine()
	{}
	
	/**
	 * 初始化一个识别引擎.
	 * @param filename 识别引擎子网文件
	 * @return 0-失败 非0-识别引擎句柄
	 */
	public native int StartEngine(String filename);

	/**
	 * 结束识别引擎，切记用完后要调一次，释放相应的内存
	 * @return 0-失败 1-成功
	 */
	public native int EndEngine();
	
	/**
	 *  获取识别引擎版本号.
	 * @return 版本号
	 */
	public native int GetEngineVer();
	
	/**
	 * 获取读取网文件需要的最低引擎版本号.
	 * @return 版本号
	 */
	public native int GetMinReadDataVer();
	
	/**
	 * 执行一次识别处理.
	 * @param sessionHandle 通过调用StartSession函数创建的一个会话句柄.
	 * @return 0-失败 1-成功
	 */
	public native int StreamCal(long sessionHandle);
	
	/**
	 * 喂识别引擎用的语音 PCM 数据.
	 * @param sessionHandle：通过调用StartSession函数创建的一个会话句柄.
	 * @param voiceData：保存语音PCM数据的数组。
	 * @param pcmlen：语音PCM数据的长度。
	 * @return 0-失败 其它为已喂进引擎的语音PCM数据的长度
	 */
	public native int StreamPcmIn(long sessionHandle ,byte[] voiceData, int pcmlen);

	/**
	 * 获取识别引擎内部对于当前喂进去的语音PCM数据的标识，在静音和语音之间进行分割.
	 * @param sessionHandle：通过调用StartSession函数创建的一个会话句柄.
	 * @return 0-失败 非0-正常
	 */
	public native int GetTone(long sessionHandle);
	
	/**
	 * 获取有效数据.
	 * @param sessionHandle：通过调用StartSession函数创建的一个会话句柄.
	 */
	public native long GetEffectiveData(long sessionHandle);

	/**
	 * 设置语音识别结果基于哪种语言显示.
	 * @param sessionHandle：通过调用StartSession函数创建的一个会话句柄.
	 * @param toneType：语音识别结果语言显示的标识，0－中文，1－美式，2－英式.
	 * @return 0-失败 1-正常
	 */
	public native int SetPhoneticType(long sessionHandle, int toneType);

	/**
	 * 建立一个会话.
	 * @return 0-失败 非0-会话句柄
	 */
	public native long StartSession();

	/**
	 * 向会话加载网数据.
	 * @param sessionHandle：通过调用StartSession函数创建的一个会话句柄.
	 * @param regNetData：网数据.
	 * @param netDataLen：网数据的长度.
	 */
	public native int LoadNet(long sessionHandle, byte[] regNetData, int netDataLen);

	/**
	 * 判断识别引擎内网文件是否存在.
	 * @param sessionHandle：通过调用StartSession函数创建的一个会话句柄.
	 * @return true-正常 false-失败
	 */
	public native boolean NetIsExist(long sessionHandle );

	/**
	 * 释放引擎内存.
	 * @param sessionHandle：通过调用StartSession函数创建的一个会话句柄.
	 * @return true-正常 false-失败
	 */
	public native boolean EndSession(long sessionHandle);

	/**
	 * 重置引擎的部分参数，但不释放引擎.
	 * @param sessionHandle：通过调用StartSession函数创建的一个会话句柄.
	 * @return true-正常 false-失败
	 */
	public native boolean ResetSession(long sessionHandle);

	/**
	 * 获取引擎的错误代码.
	 * @param sessionHandle：由于本引擎是多线程并发处理的，所以句柄不同，获取错误信息的方法也不同
	 * @return 引擎错误代码（比如：102，103为没有授权）.
	 */
	public native int GetSessionErrCode(long sessionHandle);

	/**
	 * 通过错误值，获得其错误描述信息.
	 * @param errCode：错误代码
	 * @param err：输出错误描述信息的缓冲区
	 * @param errbufLen：缓冲区长度
	 */
	public native int GetSessionErrInfo(int errCode, byte[] err, int errbufLen);

	/**
	 * 获取原文.
	 * @param sessionHandle：引擎会话句柄
	 * @return 原文
	 */
	public native String GetOrgText(long sessionHandle);
	
	/**
	 * 获取Unicode原文.
	 * 
	 * @param handle：引擎会话句柄
	 * @return byte[]格式的Unicode原文
	 */
	public native byte[] GetOrgTextPara(long handle, long paraHandle);
	
	/**
	 * 获取单词的音标结果个数
	 * 
	 * @param handle：引擎会话句柄
	 * @param vsize：第几个单词(从0开始)
	 * @return 个数
	 */  
	public native int GetPhoneticCount(long handle, int vsize);
	
	/**
	 * 获取单词的音标结果个数
	 * 
	 * @param handle：引擎会话句柄
	 * @param vsize：第几个单词(从0开始)
	 * @param para：段落句柄
	 * @return 个数
	 */
	public native int GetPhoneticCountPara(long handle, int vsize, long para);
	
	/**
	 * 获取解码出来的音标结果
	 * 
	 * @param handle：引擎会话句柄
	 * @param vsize：第几个单词(从0开始)
	 * @param nItem：第几组结果(从0开始) 
	 * @param pdata：解码出来的音码
	 * @param len：pdata的长度
	 * @return 必须大于0，数据才可靠
	 */
	public native int GetPhoneticItem(long handle, int vsize, int nItem, int[] pdata, int len);
	
	/**
	 * 获取单词的发音
	 * 
	 * @param handle：引擎会话句柄
	 * @param vsize：第几个单词(从0开始)
	 * @return 发音
	 */
	public native int GetResPhonemeCount(long handle, int vsize);
	
	/**
	 * 获取单词的发音
	 * 
	 * @param handle：引擎会话句柄
	 * @param vsize：第几个单词(从0开始)
	 * @param para：段落设置参数句柄
	 * @return 发音
	 */
	public native int GetResPhonemeCountPara(long handle, int vsize, long para);
	
	/**
	 * 获取单词的分数
	 * 
	 * @param handle：引擎会话句柄
	 * @param wordindex：第几个单词(从0开始)
	 * @return 分数
	 */
	public native int GetWordResult(long handle, int wordindex, long resCtrl);
	
	/**
	 * 获取单词的分数
	 * 
	 * @param handle：引擎会话句柄
	 * @param wordindex：第几个单词(从0开始)
	 * @return 分数
	 */
	public native int GetWordResultPara(long handle, int wordindex, int index, long resCtrl);
	
	/**
	 * 获取重读错误信息
	 * 
	 * @param handle：引擎会话句柄
	 * @param wordindex：第几个单词(从0开始), wordIndex的重读错误信息
	 * @return true-正常
	 */
	public native boolean GetStressWord(long handle, int wordindex);
	
	/**
	 * 获取重读错误信息
	 * 
	 * @param handle：引擎会话句柄
	 * @param wordindex：第几个单词(从0开始),wordIndex的重读错误信息
	 * @param para：段落设置参数句柄
	 * @return true-正常
	 */
	public native boolean GetStressWordPara(long handle, int wordindex, long para);
	
	/**
	 * 获取语句朗读的分数
	 * 
	 * @param handle：引擎会话句柄
	 * @param result：输出语句朗读的分数
	 * @return 是否有效
	 */
	public native int GetSentenceResult(long handle, long result);
	
	/**
	 * 获取语句朗读的分数
	 * 
	 * @param handle：引擎会话句柄
	 * @param index：第几句
	 * @param resCtrl：段落设置参数句柄
	 * @return 是否有效
	 */
	public native int GetSentenceResultPara(long handle, int index, long resCtrl);
	
	/**
	 * 获取重音完整性设置信息
	 * 
	 * @param handle：引擎会话句柄
	 * @param stressValue：输入， 0=无重读 1=弱读 2=中读 4=强读 8=超强读 32=高亮强读
	 * @return 是否有效
	 */
	public native boolean GetStatementStress(long handle, int stressValue);
	
	/**
	 * 获取重音完整性设置信息
	 * 
	 * @param handle：引擎会话句柄
	 * @param stressValue：输入， 0=无重读 1=弱读 2=中读 4=强读 8=超强读 32=高亮强读
	 * @param para：段落设置参数句柄
	 * @return 是否有效
	 */
	public native boolean GetStatementStressPara(long handle, int stressValue, long para);
	
	/**
	 * 设置范围
	 * 
	 * @param handle：引擎会话句柄
	 * @return 是否有效
	 */
	public native boolean SetRange(long handle, int start, int end);
	
	/**
	 * 设置背景噪音的级别,默认值为3
	 * 
	 * @param handle：引擎会话句柄
	 * @param level：输入， 0-9 范围,0级别较小，9级别最大
	 * @return 是否有效
	 */
	public native boolean SetEnvNoise(long handle, int level);
	
	/**
	 * 切分文本
	 * 
	 * @param handle：引擎会话句柄
	 * @return 返回切分文本的个数
	 */
	public native int GetTextSplitCount(long handle);
	
	/**
	 * 切分文本
	 * 
	 * @param handle：引擎会话句柄
	 * @return 返回切分文本的个数
	 */
	public native int GetTextSplitCountPara(long handle, long paraHandle);
	
	/**
	 * 切分文本
	 * 
	 * @param handle：引擎会话句柄
	 * @param item：第几个切分文本(0起始)
	 * @return 返回第几个切分文本的的内容
	 */
	public native String GetTextSplitItem(long handle, int item);
	
	/**
	 * 切分文本
	 * 
	 * @param handle：引擎会话句柄
	 * @param item：第几个切分文本(0起始)
	 * @return 返回第几个切分文本的的内容
	 */
	public native String GetTextSplitItemPara(long handle, int item, long paraHandle);
	
	/**
	 * 切分文本
	 * 
	 * @param handle：引擎会话句柄
	 * @param item：第几个切分文本(0起始)
	 * @return 返回第几个切分文本的的内容
	 */
	public native String GetTextSplitItemWPara(long handle, int item, long paraHandle);
	
	/**
	 * 范围句柄关联句子个数
	 * 
	 * @param handle：引擎会话句柄
	 * @return 句子个数
	 */
	public native int GetSentNumInPara(long paraHandle);
	
	/**
	 * 设置范围句柄关联句子个数
	 * 
	 * @param handle：引擎会话句柄
	 * @param sentnum：句子个数
	 * @return 句子个数
	 */
	public native boolean SetSentNumInPara(long paraHandle, long sentnum);
	
	/**
	 * 获取段落句柄的初始评测结果范围
	 * 
	 * @param handle：引擎会话句柄
	 * @return 返回评测范围结果
	 */
	public native int GetParaResult(long sessionHandle, long paraHandle);
	
	/**
	 * 评测结果对应PS_RES_PARA_XXX，单句无效
	 */
	public static int PS_RES_PARA_TOTAL=0;//总分
	/**
	 * Paragraph score indices run 0 to 2. They share their numbers with PS_RES_SENTENCE_TOTAL,
	 * PS_RES_SENTENCE_PRONOUNCE and PS_RES_SENTENCE_RHYTHM, so only the call a value is passed to
	 * decides its meaning.
	 */
	public static int PS_RES_PARA_PRONOUNCE=1;//发音分
	public static int PS_RES_PARA_RHYTHM=2;//重音分
	
	/**
	 * 获取句子的音调
	 */
	public native int GetTonePara(long sessionHandle, long paraHandle);
	
	/**
	 * 根据缓存加载网络
	 */
	public native int LoadNetPara(long sessionHandle, byte[] regNetData, int netDataLen, long paraHandle);
	
	/**
	 * 缓存网络是否存在
	 */
	public native boolean NetIsExistPara(long sessionHandle, long paraHandle);
	
	/**
	 * 对应PS_RES_SENTENCE_XXX，单句有效
	 */
	public static int PS_RES_SENTENCE_TOTAL=0;//个句总分
	/**
	 * Sentence score indices are consecutive, 0 to 7. PS_RES_SENTENCE_TOTAL is 0 in the same way
	 * that PS_RES_PARA_TOTAL is, so keep the two sets apart by the method they go to.
	 */
	public static int PS_RES_SENTENCE_PRONOUNCE=1;//单句发音
	public static int PS_RES_SENTENCE_RHYTHM=2;//单句节律
	public static int PS_RES_SENTENCE_FLUENCY=3;//单句流利度
	public static int PS_RES_SENTENCE_SPEED=4;//单句语速
	public static int PS_RES_SENTENCE_TONE=5;//单句音调
	public static int PS_RES_SENTENCE_REJ=6;//拒识
	/**
	 * The extra spaces before the comment are layout only. The value continues the sequence after
	 * 6.
	 */
	public static int PS_RES_SENTENCE_STRESS_SCORE=7;  //每个单词的评测正确得分(预板,为0时case wrong)
	
	//VAD函数
	public static int VAD_STATUS_SILENCE_FRONT=1;  //静音
	/**
	 * VAD statuses are distinct single bits (1, 2, 4), unlike the consecutive score indices above.
	 */
	public static int VAD_STATUS_VOICE=2; //语音
	public static int VAD_STATUS_SILENCE_REAR=4;  //后端静音
}
