/*
 * Turns a DatasetDef object tree into an XML string through JAXB, using a marshaller built once
 * per instance from the context of the com.torlatro.commons.datasets.xml package. JAXB failures
 * during setup or during marshalling are rethrown as DatasetException with code E601, keeping the
 * original as the cause.
 */
package com.torlatro.commons.datasets;

import com.torlatro.commons.datasets.xml.DatasetDef;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class DatasetDefinitionSerializer {

	private final Marshaller marshaller;

	public DatasetDefinitionSerializer() throws DatasetException {
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance("com.torlatro.commons.datasets.xml");
			marshaller = jaxbContext.createMarshaller();
		} catch (JAXBException e) {
			throw new DatasetException(ErrorCodes.E601, e.getMessage(), e);
		}
	}

	/**
	 * Serialize a dataset definition into a string
	 * 
	 * @param datasetDef
	 * @throws DatasetException
	 */
	public String serializeDatasetDefinition(DatasetDef datasetDef) throws DatasetException {
		try {
			// Indented output is switched on before every marshal, so the returned string is
			// pretty-printed XML.
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			StringWriter sw = new StringWriter();
			marshaller.marshal(datasetDef, sw);
			return sw.toString();
		} catch (JAXBException e) {
			throw new DatasetException(ErrorCodes.E601, e.getMessage(), e);
		}
	}

}
