package nortador.update;

/** 版本信息解析 */
public interface VersionParser {

	/**
	 * 解析版本信息
	 * 
	 * @param content 版本数据
	 * @return 版本信息
	 */
	public abstract VersionInfo parse(String content);
}
