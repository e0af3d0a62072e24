/*
 * Keeps a static registry of server connection settings, keyed by user and port, that is loaded
 * from dolphinServer.xml in the configuration directory when the class loads and written back by
 * saveServerElement. Loading reads each entry's eight children by position, in the order
 * setElementTree writes them: name, type, host, port, user, password, domain, description. Adding,
 * removing and modifying change only the in-memory map, and the file changes only when
 * saveServerElement runs. Each instance is a tree leaf with no children and no parent, labelled
 * with its server name.
 */
package org.objectweb.dolphin.resources.model;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.objectweb.dolphin.resources.DolphinResourcesManagment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServerElement extends org.objectweb.dolphin.resources.model.browser.TreeElement {
	private String serverName;
	private String serverType;
	private String serverPort;
	private String serverHost;
	private String serverUser;
	private String serverPassword;
	private String serverDomain;
	private String serverDescription;
	/**
	 * Keys are user + ":" + port, so user admin on port 9000 gives "admin:9000", and a second
	 * server with the same user and port replaces the first.
	 */
	protected static Map listServer = new HashMap();

	static {
		// Runs once when the class loads, so the registry is filled before any static method is
		// called.
		init();
	}

	/**
	 * Entries are put into the current map without clearing it, so a second call merges the file's
	 * servers over any servers already held under the same keys.
	 */
	public static void init() {
		Document doc;
		Element root;
		NodeList list, listNode;
		javax.xml.parsers.DocumentBuilderFactory factory;
		javax.xml.parsers.DocumentBuilder builder;

		try {
			factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			// These two features stop the parser from resolving external general and parameter
			// entities referenced by the file.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = factory.newDocumentBuilder();
			doc =
				builder.parse(
					DolphinResourcesManagment.getConfigurationPath()
						+ "/"
						+ "dolphinServer.xml");
			root = doc.getDocumentElement();
			list = root.getChildNodes();
			for (int i = 0; i < list.getLength(); i++) {
				listNode = list.item(i).getChildNodes();
				// Child counts include text nodes, so an entry is read only when it holds exactly
				// eight nodes with nothing between them, which is how saveServerElement writes it.
				if (listNode.getLength() == 8) {
					// Child 4 is the user and child 3 the port, which gives the same key as
					// addServerElement. An empty field, written as <description/>, reads as "".
					listServer.put(
						listNode.item(4).getTextContent() + ":" + listNode.item(3).getTextContent(),
						new ServerElement(listNode.item(0).getTextContent(),
							listNode.item(1).getTextContent(),
							listNode.item(2).getTextContent(),
							listNode.item(3).getTextContent(),
							listNode.item(4).getTextContent(),
							listNode.item(5).getTextContent(),
							listNode.item(6).getTextContent(),
							listNode.item(7).getTextContent()));
				}
			} // end for
		} catch (org.xml.sax.SAXParseException err) {
			// A malformed file is reported as having no servers, and other failures, such as a
			// missing file, print a stack trace; in both cases no entries are added.
			System.out.println("No servers");
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	public static boolean addServerElement(ServerElement server) {
		// Uses the same key as init, so an existing entry with the same user and port is replaced;
		// the method always returns true.
		listServer.put(server.getServerUser() + ":" + server.getServerPort(), server);
		return true;
	}

	public static ServerElement[] getAllServerElement() {
		return (
			ServerElement[]) listServer.values().toArray(new ServerElement[listServer.size()]);
	}

	public static Map getAllServerElementMap() {
		// Returns the registry map itself, so changes made by the caller alter the registry until
		// clearServerElement swaps in a new map.
		return listServer;
	}

	public static boolean removeServerElement(ServerElement server) {
		// Removes by key, so whichever server is stored under this user and port is dropped, even
		// if it is a different instance.
		listServer.remove(server.getServerUser() + ":" + server.getServerPort());
		return true;
	}

	public static boolean saveServerElement() {
		try {
			Element rootElement;
			Iterator it;

			//Creating the DOM 
			javax.xml.parsers.DocumentBuilderFactory factory =
				javax.xml.parsers.DocumentBuilderFactory.newInstance();
			javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.newDocument();
			rootElement = doc.createElement("DolphinServer");
			// A HashMap has no fixed iteration order, so servers can be written to the file in any
			// order.
			it = listServer.values().iterator();
			while (it.hasNext()) {
				rootElement.appendChild(setElementTree((ServerElement) it.next(), doc));
			}
			doc.appendChild(rootElement);

			//Writing in the xml file
			FileOutputStream fio =
				new FileOutputStream(
					(DolphinResourcesManagment.getConfigurationPath()
						+ "/"
						+ "dolphinServer.xml"));
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty("encoding", "ISO-8859-1");

			try {
				transformer.transform(new DOMSource(doc), new StreamResult(fio));
			} finally {
				fio.close();
			}
			return true;
		} catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}

	public static boolean modifyServerElement(ServerElement oldServer, ServerElement newServer) {
		try {
			// The old key is removed before the new one is put, so an unchanged key keeps the new
			// entry; if the new key matches another server, that server is replaced.
			listServer.remove(oldServer.getServerUser() + ":" + oldServer.getServerPort());
			listServer.put(newServer.getServerUser() + ":" + newServer.getServerPort(), newServer);
			return true;
		} catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}

	public static void clearServerElement() {
		// Swaps in a new map rather than clearing the old one, so maps returned earlier by
		// getAllServerElementMap keep their entries.
		listServer = new HashMap();
	}

	/**
	 * Arguments follow the same order in which init reads the children; the tree label is set to
	 * the server name.
	 */
	public ServerElement(
		String name,
		String type,
		String host,
		String port,
		String user,
		String password,
		String domain,
		String description) {
		setServerName(name);
		setServerHost(host);
		setServerPort(port);
		setServerType(type);
		setServerUser(user);
		setServerPassword(password);
		setServerDomain(domain);
		setServerDescription(description);
		setName(getServerName());
	}

	public ServerElement() {
	}

	public org.objectweb.dolphin.resources.model.browser.TreeElement[] getChildren() {
		return new org.objectweb.dolphin.resources.model.browser.TreeElement[0];
	}

	/**
	 * The child order here must match init's positional reading, because reordering these elements
	 * would load fields into the wrong properties.
	 */
	private static Element setElementTree(ServerElement server, Document doc) {
		Element rootElement, element;

		rootElement = doc.createElement("server");
		element = doc.createElement("name");
		element.appendChild(doc.createTextNode(server.getServerName()));
		rootElement.appendChild(element);
		element = doc.createElement("type");
		element.appendChild(doc.createTextNode(server.getServerType()));
		rootElement.appendChild(element);
		element = doc.createElement("host");
		element.appendChild(doc.createTextNode(server.getServerHost()));
		rootElement.appendChild(element);
		element = doc.createElement("port");
		element.appendChild(doc.createTextNode(server.getServerPort()));
		rootElement.appendChild(element);
		element = doc.createElement("user");
		element.appendChild(doc.createTextNode(server.getServerUser()));
		rootElement.appendChild(element);
		element = doc.createElement("password");
		element.appendChild(doc.createTextNode(server.getServerPassword()));
		rootElement.appendChild(element);
		element = doc.createElement("domain");
		element.appendChild(doc.createTextNode(server.getServerDomain()));
		rootElement.appendChild(element);
		element = doc.createElement("description");
		element.appendChild(doc.createTextNode(server.getServerDescription()));
		rootElement.appendChild(element);
		return rootElement;
	}

	public String getServerDescription() {
		return serverDescription;
	}

	public void setServerDescription(String serverDescription) {
		this.serverDescription = serverDescription;
	}

	public String getServerHost() {
		return serverHost;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerPassword() {
		return serverPassword;
	}

	public void setServerPassword(String serverPassword) {
		this.serverPassword = serverPassword;
	}

	public String getServerType() {
		return serverType;
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}

	public String getServerUser() {
		return serverUser;
	}

	public void setServerUser(String serverUser) {
		this.serverUser = serverUser;
	}

	public String getServerPort() {
		return serverPort;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public org.objectweb.dolphin.resources.model.browser.TreeElement getParent() {
		return null;
	}

	public String getServerDomain() {
		return serverDomain;
	}

	public void setServerDomain(String serverDomain) {
		this.serverDomain = serverDomain;
	}

}
