/*
 * Opens a file as a stream and hands it, with the file's bare name, to the input-stream reader,
 * which does all header and row parsing.
 */
package com.torlatro.commons.datasets.data;

import com.torlatro.commons.datasets.DatasetWarning;
import com.torlatro.commons.utils.MessageLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DatasetSourceFileImpl extends DatasetSourceInputStreamImpl {

    public DatasetSourceFileImpl( File file, MessageLogger logger ) throws IOException, DatasetWarning {
        super( new FileInputStream(file), file.getName(), logger );
    }
}
