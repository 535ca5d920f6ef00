/*
 * Reads a CSV stream, optionally the first entry of a zip archive, as a header row followed by
 * data rows. The constructor strips any Unicode BOM, reads the header, drops blank header cells
 * through NormalizedHeader, rejects names that conflict once sanitized, and fills the field,
 * column and cache collections. Each nextDataLine call then reads one row and removes the cells
 * sitting under the dropped blank headers, so cells stay aligned with fieldNames. release closes
 * both the stream and the reader.
 */
package com.torlatro.commons.datasets.data;

import au.com.bytecode.opencsv.CSVReader;

import com.torlatro.commons.datasets.CommonDatasetUtils;
import com.torlatro.commons.datasets.DatasetColumnsConflictException;
import com.torlatro.commons.datasets.DatasetException;
import com.torlatro.commons.datasets.DatasetWarning;
import com.torlatro.commons.datasets.ErrorCodes;
import com.torlatro.commons.utils.DBUtils;
import com.torlatro.commons.utils.MessageLogger;
import com.torlatro.commons.utils.UnicodeBOMInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Sequentially reads data rows from a reader for .csv file. It
 * maintains internal state to keep track of the read position.
 */
public class DatasetSourceInputStreamImpl extends DatasetSourceBase implements DatasetSource {

    private final String filename;
    private final CSVReader reader;
    private final UnicodeBOMInputStream inputStream;
    /**
     * Kept after construction because every data row must drop the same positions that were
     * removed from the header.
     */
    private final NormalizedHeader normalizedHeader;

    public DatasetSourceInputStreamImpl( InputStream is, String filename, MessageLogger logger ) throws IOException, DatasetWarning {

        // Only the first zip entry is read, and the reported filename becomes that entry's name
        // rather than the archive's name.
        if (filename.toLowerCase().endsWith(".zip")) {
            ZipInputStream zis = new ZipInputStream(is);
            ZipEntry ze = zis.getNextEntry();
            // An archive with no entries is closed and reported as a warning, not parsed.
            if (ze == null) {
                zis.close();
                throw new DatasetWarning("The file " + filename + " is empty.");
            } else {
                this.filename = ze.getName();
                this.inputStream = new UnicodeBOMInputStream(zis);
            }
        }
        else {
            this.filename = filename;
            this.inputStream = new UnicodeBOMInputStream(is);
        }
        // The BOM is checked and skipped before the reader is built, so its bytes never become
        // part of the first header name.
        UnicodeBOMInputStream.BOM bom = inputStream.getBOM();
        if (!bom.equals(UnicodeBOMInputStream.BOM.NONE)) {
            logger.warn( "detected BOM " + bom + " into " + filename );
        }

        inputStream.skipBOM();

        // Delimiter, quote and escape each use only the first character of their configured
        // strings.
        this.reader = new CSVReader( new InputStreamReader(inputStream, "UTF-8"), CommonDatasetUtils.CSV_DELIMITING_CHAR.charAt(0),
                CommonDatasetUtils.CSV_QUOTE_CHAR.charAt(0), CommonDatasetUtils.CSV_ESCAPE_CHAR.charAt(0) );

        // The first row is the header; readNext gives null for an empty stream, which leaves the
        // field lists empty.
        String[] line = reader.readNext();
        normalizedHeader = new NormalizedHeader(line);
        line = normalizedHeader.getNormalizedHeaderRow();

        // Ensure there are no conflicting names *after* sanitization
        List<String> conflictingColumns = DBUtils.findMatchingColumnsAfterSafeningNames(line);
        // The reader is closed before throwing, since the caller never gets an object it could
        // release.
        if( conflictingColumns != null && conflictingColumns.size() > 0 ) {
            //There are matching column names after sanitizing the column names
            reader.close();
            throw new DatasetColumnsConflictException(this.filename, conflictingColumns);
        }

        this.fieldNames = new ArrayList<String>();
        this.columnNames = new ArrayList<String>();
        this.columnNamesCache = new LinkedHashMap<String, String>();
        // Field names are trimmed; the cache maps each trimmed name to its column name in header
        // order, and a repeated trimmed name keeps only its last entry while both lists keep every
        // copy.
        if( line != null ) {
            for( String str : line ) {
                final String trimmedFieldName = str.trim();
                this.fieldNames.add(trimmedFieldName);
                String columnName = DBUtils.columnName( trimmedFieldName );
                this.columnNames.add( columnName );
                this.columnNamesCache.put( trimmedFieldName, columnName );
            }
        }

        logger.warn( "Resource file " + filename + " has " + this.fieldNames.size() + " columns." );

    }

    @Override
    public String getFilename() {
        return this.filename;
    }
    
    @Override
    public void release() {
        // Each close has its own try, so a failure closing the stream still lets the reader be
        // closed.
        try {
            this.inputStream.close();
        }
        catch( IOException exception ) {
            // Nothing to do.
        }

        try {
            this.reader.close();
        }
        catch( IOException exception ) {
            // Nothing to do.
        }
    }
    
    @Override
    public List<String> nextDataLine() throws DatasetException {

        try {
        	
        	String[] line = reader.readNext();

        	if( line == null )
        		return null;
        	
        	List<Integer> blankHeaderIndexes = normalizedHeader.getBlankHeaderIndexes();
        	
        	if( blankHeaderIndexes != null ) {
        		// Removing from the highest index down keeps the lower indexes valid; header
        		// ["a","","b",""] gives indexes [1,3], and row ["1","x","2","y"] loses index 3
        		// then 1, leaving ["1","2"].
        		for( int index = blankHeaderIndexes.size() - 1; index >= 0; index--  ) {
                    Integer blankIndex = blankHeaderIndexes.get( index );
                    // A row too short to reach a blank index skips that removal; ["1","x","2"]
                    // with indexes [1,3] becomes ["1","2"].
                    if (blankIndex <= line.length-1) {
                        line = ArrayUtils.remove( line, blankIndex );
                    }
        		}
        	}

        	int numColumns = this.fieldNames.size();
        	// Rows whose length still differs from the field count go to DBUtils.fillUpNullValues
        	// together with that count.
        	if( line.length != numColumns )
        		line = DBUtils.fillUpNullValues( line, numColumns );
        	
        	return Arrays.asList(line);
        }
        catch (IOException e) {
            // Read failures surface as a DatasetException with code E600, carrying the original
            // exception as the cause.
            throw new DatasetException(ErrorCodes.E600, e.getMessage(), e);
        }

    }

    /**
     * Splits a raw header into its non-blank names and the ascending positions of the blank ones;
     * a null header gives null for both.
     */
    static class NormalizedHeader {
    	private final String[] normalizedHeaderRow;
    	private final List<Integer> blankHeaderIndexes;
    
    	public NormalizedHeader( String[] headerRow ) {

    		// Remove any columns with names that are empty strings or blank (containing only whitespace)
        	if( headerRow == null ) {
            	this.normalizedHeaderRow = null;
            	this.blankHeaderIndexes = null;
        	}
        	else {
		        	this.blankHeaderIndexes = new ArrayList<Integer>();
		        	List<String> nonBlankLine = new ArrayList<String>();
		    		for( int i = 0; i < headerRow.length; i++ ) {
		    			String header = headerRow[i];
		    			// Null, empty and whitespace-only cells all count as blank.
		    			if( StringUtils.isNotBlank(header) ) {
			    			nonBlankLine.add( header );
		    			}
		    			else {
		    		    	this.blankHeaderIndexes.add( i );
		    			}
		    		}
		    		this.normalizedHeaderRow = nonBlankLine.toArray( new String[nonBlankLine.size()] );
    			}
        	}


	    public String[] getNormalizedHeaderRow() {
			return normalizedHeaderRow;
		}

		public List<Integer> getBlankHeaderIndexes() {
			return blankHeaderIndexes;
		}
    }    
}
