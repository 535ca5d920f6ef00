/*
 * Serves exactly one data row built from a map of names to values. The constructor trims each key
 * into a field name, derives its column name, and keeps the values in the map's iteration order.
 * The first nextDataLine call returns that row and every later call returns null.
 */
package com.torlatro.commons.datasets.data;

import com.torlatro.commons.datasets.DatasetException;
import com.torlatro.commons.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dummy data source implementation created from a Map.
 */
public class DatasetSourceMapImpl extends DatasetSourceBase implements DatasetSource {

    private final List<String> values;
    private boolean valuesReturned;

    public DatasetSourceMapImpl( Map<String, String> data ) {
        this.valuesReturned = false;
        this.fieldNames = new ArrayList<String>();
        this.columnNames = new ArrayList<String>();
        this.values = new ArrayList<String>();
        for( Map.Entry<String, String> entry : data.entrySet() ) {
            String name = entry.getKey().trim();
            this.fieldNames.add(name);
            this.columnNames.add( DBUtils.columnName( name ) );
            this.values.add( entry.getValue() );
        }
    }

    @Override
    public List<String> nextDataLine() throws DatasetException {
        if( !this.valuesReturned) {
            this.valuesReturned = true;
            // The same list instance is returned, not a copy.
            return this.values;
        }
        else {
            return null;
        }
    }

    @Override
    public String getFilename() {
        // There is no filename in this case
        return null;
    }


    @Override
    public void release() {
        // Nothing to do
    }

}
