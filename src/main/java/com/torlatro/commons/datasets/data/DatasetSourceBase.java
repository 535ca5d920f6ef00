package com.torlatro.commons.datasets.data;

import com.torlatro.commons.datasets.DatasetException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatasetSourceBase implements DatasetSource {

	protected List<String> fieldNames;
	protected List<String> columnNames;
	protected Map<String, String> columnNamesCache;

	@Override
	public List<String> getFieldNames() {
		// Returns a copy, so callers cannot change the list used to key rows.
		return new ArrayList<>(fieldNames);
	}

	@Override
	public List<String> getColumnNames() {
		return new ArrayList<>(columnNames);
	}

	@Override
	public Map<String, String> getColumnNamesCache() {
		// Returns the map itself, not a copy, so caller changes show here.
		return columnNamesCache;
	}

	@Override
	public Map<String, String> nextDataMap() throws DatasetException {
		return nextDataMap(false);
	}

	@Override
	public Map<String, String> nextDataMap(boolean useColumnNames) throws DatasetException {
		// Get the next row from the data source. If there isn't one, return
		// null;
		List<String> values = nextDataLine();
		if (values == null)
			return null;

		// Use column names as keys if requested; otherwise use field names.
		Map<String, String> map = new HashMap<>();
		// Loops over the field names, so a line with fewer values throws IndexOutOfBoundsException
		// and extra values are dropped; duplicate names keep the later value.
		for (int ix = 0; ix < fieldNames.size(); ix++) {
			map.put(useColumnNames ? columnNames.get(ix) : fieldNames.get(ix), values.get(ix));
		}

		return map;
	}
}
