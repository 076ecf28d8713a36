/*
 * Stand-in for the XML module of the framework (not available here): parses and serializes DOM
 * documents with the JDK XML API.
 */
package ec.com.kruger.common.xml.transformer;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public final class XmlTransformer {

	private static final XmlTransformer INSTANCIA = new XmlTransformer();

	private XmlTransformer() {
	}

	public static XmlTransformer getInstancia() {
		return INSTANCIA;
	}

	public Document createDocument(String xml, Boolean namespaceAware) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(Boolean.TRUE.equals(namespaceAware));
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	public String xmlDocumentToXmlSrting(Document document) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}
}
