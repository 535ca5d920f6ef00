package com.torlatro.commons.datasets;

import com.torlatro.commons.datasets.xml.DatasetDef;
import com.torlatro.commons.utils.UnicodeBOMInputStream;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * Builds the JAXB context once per reader. A JAXB Unmarshaller is not thread-safe, so share a
 * reader between threads only with outside locking.
 */
public class DatasetDefinitionReader {

	private final Unmarshaller unmarshaller;

	public DatasetDefinitionReader() throws DatasetException {
		try {
			// The context is resolved from the package name, so that package must hold the JAXB
			// factory or index for its classes.
			JAXBContext jaxbContext = JAXBContext.newInstance("com.torlatro.commons.datasets.xml");
			unmarshaller = jaxbContext.createUnmarshaller();
		} catch (JAXBException e) {
			throw new DatasetException(ErrorCodes.E601, e.getMessage(), e);
		}
	}

	/**
	 * Parse a dataset definition stream and return a corresponding object.
	 * 
	 * @param inputStream
	 * @return DatasetDef object
	 * @throws DatasetException
	 */
	public DatasetDef parseDatasetDefinition(InputStream inputStream) throws DatasetException {
		// skip the BOM of the XML document if it exists
		try {
			UnicodeBOMInputStream bomInputStream = new UnicodeBOMInputStream(inputStream);
			bomInputStream.skipBOM();
			// The content is always decoded as UTF-8 after the BOM is skipped, whatever encoding
			// the XML declares.
			return (DatasetDef) unmarshaller.unmarshal(new InputStreamReader(bomInputStream, "UTF-8"));
		} catch (Exception e) {
			// Any failure, including a root element that is not a DatasetDef, is reported as E601
			// with the cause kept.
			throw new DatasetException(ErrorCodes.E601, e.getMessage(), e);
		}
	}
}
