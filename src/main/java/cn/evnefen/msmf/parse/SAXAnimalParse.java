package cn.evnefen.msmf.parse;

import cn.evnefen.msmf.adapter.CommonListItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXAnimalParse {
	/**
	 * Returns null if parsing fails, because the exception is printed and swallowed rather than
	 * rethrown.
	 */
	public List<CommonListItem> Parse(InputStream is) throws Exception {
		List<CommonListItem> listItems = null;
		try {
			SAXParserFactory currSaxFac = SAXParserFactory.newInstance();
			// the handler matches on localName, which a parser fills only with namespaces on
			// (Android's does by default, other hosts' not)
			currSaxFac.setNamespaceAware(true);
			// Do not resolve external entities
			currSaxFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			currSaxFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser currSaxPaser = currSaxFac.newSAXParser();
			PersonParse mPersonParse = new PersonParse();
			currSaxPaser.parse(is, mPersonParse);
			listItems = mPersonParse.getVideoList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listItems;
	}

	/**
	 * Builds one CommonListItem per "expression" element from its name, url and star child
	 * elements.
	 */
	private class PersonParse extends DefaultHandler {
		private List<CommonListItem> m_list = null;
		private CommonListItem m_animal = null;
		private String m_tag = null;
		private StringBuilder m_text = new StringBuilder();

		public List<CommonListItem> getVideoList() {
			return m_list;
		}

		public void startDocument() throws SAXException {
			// 返回data结果的List集合
			m_list = new ArrayList<CommonListItem>();

		}

		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			m_tag = localName;
			m_text.setLength(0);
			if (localName.equals("apperance")) {

			} else if (localName.equals("expression")) {
				m_animal = new CommonListItem();
			}
			super.startElement(uri, localName, qName, attributes);
		}

		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if ("expression".equals(localName)) {
				m_list.add(m_animal);
				m_animal = null;
			}
			// Clearing the tag at every end element keeps whitespace between elements from being
			// written into the fields.
			m_tag = null;
		}

		/**
		 * SAX may split one text node across several calls, so the chunks are gathered and each
		 * call sets the field to the element's text so far.
		 */
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			if (m_tag != null) {
				m_text.append(ch, start, length);
				String valueString = m_text.toString();
				if (m_tag.equals("name")) {
					// m_animal is null outside an "expression" element, so a name, url or star tag
					// there throws NullPointerException.
					m_animal.setAnimalName(valueString);
				} else if (m_tag.equals("url")) {
					m_animal.setAnimalId(valueString);
				} else if (m_tag.equals("star")) {
					m_animal.setAnimalStar(valueString);
				}
			}
		}
	}
}
