/*
 * Chooses the next block of unloaded entries to fetch, for subclasses whose getItem returns null
 * for entries not yet loaded. loadPageAround leaves the chosen block in pageStart and pageCount
 * for the subclass to request.
 */
package nortador.lbmp;

import android.content.Context;

import nortador.vehicle.VehicleDictionary;

public abstract class AbstractPagedList extends VehicleDictionary
{
	protected int		pageStart = 0, pageCount = 0, pageLimit = 0;
	
	public AbstractPagedList(Context owner)
	{
		super(owner);
	}
	
	public abstract int getItemCount();
	public abstract Object getItem(int index);

	// 在index附近查找最多20个未加载的项，结果保存在pageStart和pageCount中
	protected final boolean loadPageAround(int index)
	{
		// Scans index..index+20 for the first and last null, and keeps loaded items between them
		// in the block. Example: index 10 with only items 12 and 15 null gives pageStart 12 and
		// pageCount 4. A block ending at the window edge grows forward over nulls, and one
		// starting at index grows backward, capped at 20 in all. An empty list gives last -1 and
		// returns false.
		int first = -1;
	
		int last = index + 20;
		if (last >= getItemCount())
		{
			last = getItemCount() - 1;
		}
	
		for (int i = index; i <= last; i++)
		{
			if (getItem(i) == null)
			{
				first = i;
				break;
			}
		}
	
		if (first >= 0)
		{
			int end = first;
			for (int i = last; i > first; i--)
			{
				if (getItem(i) == null)
				{
					end = i;
					break;
				}
			}
		
			int count = end - first + 1;
		
			if (count > 0)
			{
				if (count < 20 && first + count - 1 == last)
				{
					int next = first + count;
					while (next < first + 20 && next < getItemCount() && getItem(next) == null)
					{
						next++;
					}
				
					count = next - first;
				}
			
				if (count < 20 && first == index)
				{
					int min = first - (20 - count);
					if (min < 0)
					{
						min = 0;
					}
				
					first--;
					while (first >= min && getItem(first) == null)
					{
						first--;
					}
				
					first++;
					count = index - first + count;
				}
			
				if (count > 20)
				{
					count = 20;
				}
			
				pageStart = first;
				pageCount = count;
			
				return count > 0;
			}
		}
	
		return false;
	}	
}
