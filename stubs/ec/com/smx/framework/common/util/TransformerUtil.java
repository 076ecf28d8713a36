/*
 * Stand-in for the common utilities module of the framework (not available here): JDOM documents
 * from and to text, and XSL transformations through JAXP.
 */
package ec.com.smx.framework.common.util;

import java.io.StringReader;
import java.util.Collections;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.jdom.transform.JDOMResult;
import org.jdom.transform.JDOMSource;

public final class TransformerUtil {

	private TransformerUtil() {
	}

	public static Document stringToXML(String xml) throws TransformerException {
		try {
			return new SAXBuilder().build(new StringReader(xml));
		} catch (Exception e) {
			throw new TransformerException(e);
		}
	}

	public static Document transformar(Document xml, Document xsl) throws TransformerException {
		return transformar(xml, xsl, Collections.<String, String> emptyMap());
	}

	public static Document transformar(Document xml, Document xsl, Map<String, String> parametros) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer(new JDOMSource(xsl));
		for (Map.Entry<String, String> parametro : parametros.entrySet()) {
			transformer.setParameter(parametro.getKey(), parametro.getValue());
		}
		JDOMResult resultado = new JDOMResult();
		transformer.transform(new JDOMSource(xml), resultado);
		return resultado.getDocument();
	}

	public static String xmlToString(Document document) {
		return new XMLOutputter().outputString(document);
	}
}
