/*
 * Holds the display names for categories 0, 1 and 2, which SearchHistoryEntry.toString reads by
 * index.
 */
package gxt.freight;

/**
 * 搜索类型的中文名称
 */
final class SearchTypeNames
{
	public static final String[] typeNames = new String[]{"混合","车源","货源"};
}
