/*
 * Classifies an XML file by the name of its root element, parsing it with external entities turned
 * off.
 */
package jalribex.io;

import java.io.File;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class FileVersioner {
	public static final int VERSION_3 = 0;
	public static final int VERSION_4 = 1;
	public static final int INVALID_FILE = 2;

	public static int getVersion(String filename) {
		try {
			File belFile = new File(filename);
			SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = builder.build(belFile);
			
			Element root = doc.getRootElement();
			// Root names are compared case-sensitively, so any other spelling or case falls
			// through to the invalid-file code.
			if(root.getName().equals("BelML"))
				return VERSION_3;
			else if(root.getName().equals("jalribex"))
				return VERSION_4;
			else
				return INVALID_FILE;
		}
		catch(Exception e) {
			// Catching every Exception turns a missing file, malformed XML or parser failure into
			// the invalid-file code instead of an exception.
			return INVALID_FILE;
		}
	}
}
