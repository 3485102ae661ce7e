package com.cydenex.ocsf.util.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.w3c.dom.TypeInfo;
import org.w3c.dom.UserDataHandler;

/**
 * <FONT color="#800080"><P><font size="+1">DocumentProxy XML Document
 * decorator.</font></P>
 * </FONT> <P><B><U> Description </U></B></P>
 * <P>Wraps an existing XML <B>DOCUMENT</B> and exposes its document
 * <B>ELEMENT</B> under a different name, so that an element can be handed
 * to code that requires a <i>Document</i>.</P>
 * <P>This decorator class relies on the assumption that an Element's parent
 * is the Document and that the Document only has a single child. Currently
 * there is no attempt to either enforce this contract or to correct/report. </P>
 * <P>This implementation uses the decoration pattern in order to achieve
 * the prescribed contract elements.</P>
 */
public class DocumentProxy implements Document
{

  // ------------------------------------------
  // Entity Attributes
  // ------------------------------------------

  /** The wrapped source document to which most calls are delegated. */
  private final Document docSource;

  /** The renamed view of the source document element. */
  private final ElementProxy myElement;

  // ------------------------------------------
  // Constructors
  // ------------------------------------------

  /**
   * Wraps the given document, exposing its document element under the given name.
   * @param docSource Document to be decorated
   * @param name String name reported by the document element
   */
  public DocumentProxy(Document docSource, String name){
    // docSource has to be set before the ElementProxy is built, because the ElementProxy
    // constructor reads docSource.getDocumentElement() through this outer instance. With the two
    // lines swapped, that call fails with a NullPointerException. The source must already have a
    // document element.
    this.docSource = docSource;
    this.myElement = new ElementProxy(name);
  }

  // ------------------------------------------
  // Public Operations
  // ------------------------------------------
  /* (non-Javadoc)
   * @see org.w3c.dom.Node#hasAttributes()
   */
  @Override
  public boolean hasAttributes() {
    return docSource.hasAttributes();
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.Node#hasChildNodes()
   */
  @Override
  public boolean hasChildNodes() {
    return docSource.hasChildNodes();
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.Node#isSupported(java.lang.String, java.lang.String)
   */
  @Override
  public boolean isSupported(String feature, String version) {
    return docSource.isSupported(feature, version);
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.Node#getLocalName()
   */
  @Override
  public String getLocalName() {
    return docSource.getLocalName();
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.Node#getNamespaceURI()
   */
  @Override
  public String getNamespaceURI() {
    return docSource.getNamespaceURI();
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.Node#getNodeName()
   */
  @Override
  public String getNodeName() {
    // The node name still comes from the wrapped document; only the document element is renamed.
    return docSource.getNodeName();
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.Node#getNodeValue()
   */
  @Override
  public String getNodeValue() throws DOMException {
    return docSource.getNodeValue();
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.Node#getPrefix()
   */
  @Override
  public String getPrefix() {
    return docSource.getPrefix();
  }

  /**
   * createAttribute method comment.
   * @param name String
   * @return Attr
   * @throws DOMException 
   */
  @Override
  public Attr createAttribute(String name) throws DOMException {
    return docSource.createAttribute(name);
  }

  /**
   * createAttributeNS method comment.
   * @param namespaceURI String
   * @param qualifiedName String
   * @return Attr
   * @throws DOMException 
   */
  @Override
  public Attr createAttributeNS(String namespaceURI, String qualifiedName) throws DOMException {
    return docSource.createAttributeNS(namespaceURI, qualifiedName);
  }

  /**
   * createCDATASection method comment.
   * @param data String
   * @return CDATASection
   * @throws DOMException 
   */
  @Override
  public CDATASection createCDATASection(String data) throws DOMException {
    return docSource.createCDATASection(data);
  }

  /**
   * createComment method comment.
   * @param data String
   * @return Comment
   */
  @Override
  public Comment createComment(String data) {
    return docSource.createComment(data);
  }

  /**
   * getOwnerDocument method comment.
   * @return Document
   */
  @Override
  public Document getOwnerDocument() {
    return docSource.getOwnerDocument();
  }

  /**
   * createDocumentFragment method comment.
   * @return DocumentFragment
   */
  @Override
  public DocumentFragment createDocumentFragment() {
    return docSource.createDocumentFragment();
  }

  /**
   * getDoctype method comment.
   * @return DocumentType
   */
  @Override
  public DocumentType getDoctype() {
    return docSource.getDoctype();
  }

  /**
   * getImplementation method comment.
   * @return DOMImplementation
   */
  @Override
  public DOMImplementation getImplementation() {
    return docSource.getImplementation();
  }

  /**
   * createElement method comment.
   * @param tagName String
   * @return Element
   * @throws DOMException 
   */
  @Override
  public Element createElement(String tagName) throws DOMException {
    return docSource.createElement(tagName);
  }

  /**
   * createElementNS method comment.
   * @param namespaceURI String
   * @param qualifiedName String
   * @return Element
   * @throws DOMException 
   */
  @Override
  public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException {
    return docSource.createElementNS(namespaceURI, qualifiedName);
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.Document#getDocumentElement()
   */
  @Override
  public Element getDocumentElement() {
    // This is always the proxy element built in the constructor, so a later change to the source's
    // root element is not seen here.
    return myElement;
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.Document#getElementById(java.lang.String)
   */
  @Override
  public Element getElementById(String elementId) {
    // The source is asked; its document element comes back as the renamed view.
    Element found = docSource.getElementById(elementId);
    return found == myElement.eleSource ? myElement : found;
  }

  /**
   * createEntityReference method comment.
   * @param name String
   * @return EntityReference
   * @throws DOMException 
   */
  @Override
  public EntityReference createEntityReference(String name) throws DOMException {
    return docSource.createEntityReference(name);
  }

  /**
   * getAttributes method comment.
   * @return NamedNodeMap
   */
  @Override
  public NamedNodeMap getAttributes() {
    return docSource.getAttributes();
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.Node#appendChild(org.w3c.dom.Node)
   */
  @Override
  public Node appendChild(Node newChild) throws DOMException {
    // Nothing is added and null is returned, so the single child reported by getChildNodes stays
    // the proxy element.
    return null;
  }

  /**
   * cloneNode method comment.
   * @param deep boolean
   * @return Node
   */
  @Override
  public Node cloneNode(boolean deep) {
    // The copy is made from the wrapped document, so it is a plain Document that reports the
    // original element name, not a proxy.
    return docSource.cloneNode(deep);
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.Node#getFirstChild()
   */
  @Override
  public Node getFirstChild() {
    // First and last child are the same node, following the single-child assumption in the class
    // comment.
    return myElement;
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.Node#getLastChild()
   */
  @Override
  public Node getLastChild() {
    return myElement;
  }

  /**
   * getNextSibling method comment.
   * @return Node
   */
  @Override
  public Node getNextSibling() {
    // A document has no siblings and no parent, so this method and the next two return null.
    return null;
  }

  /**
   * getParentNode method comment.
   * @return Node
   */
  @Override
  public Node getParentNode() {
    return null;
  }

  /**
   * getPreviousSibling method comment.
   * @return Node
   */
  @Override
  public Node getPreviousSibling() {
    return null;
  }

  /**
   * importNode method comment.
   * @param importedNode Node
   * @param deep boolean
   * @return Node
   * @throws DOMException 
   */
  @Override
  public Node importNode(Node importedNode, boolean deep) throws DOMException {
    return docSource.importNode(importedNode, deep);
  }

  /**
   * insertBefore method comment.
   * @param newChild Node
   * @param refChild Node
   * @return Node
   * @throws DOMException 
   */
  @Override
  public Node insertBefore(Node newChild, Node refChild) throws DOMException {
    // Like appendChild, this adds nothing and returns null.
    return null;
  }

  /**
   * removeChild method comment.
   * @param oldChild Node
   * @return Node
   * @throws DOMException 
   */
  @Override
  public Node removeChild(Node oldChild) throws DOMException {
    // Removal and replacement act on the wrapped document. The proxy element was captured at
    // construction and is not refreshed by them.
    return docSource.removeChild(oldChild);
  }

  /**
   * replaceChild method comment.
   * @param newChild Node
   * @param oldChild Node
   * @return Node
   * @throws DOMException 
   */
  @Override
  public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
    return docSource.replaceChild(newChild, oldChild);
  }

  /**
   * getChildNodes method comment.
   * @return NodeList
   */
  @Override
  public NodeList getChildNodes() {
    // A new list is built on each call, and it always has length one.
    return new SingleNodeList(myElement);
  }

  /**
   * getElementsByTagName method comment.
   * @param tagName String
   * @return NodeList
   */
  @Override
  public NodeList getElementsByTagName(String tagName) {
    // The root is matched by the substitute name, not the source tag, and any other tag is looked
    // up among its descendants. With the name "order" over a root named "root", asking for
    // "order" gives the root and asking for "root" gives only descendants named root.
    return myElement.getNodeName().equals(tagName) ? new SingleNodeList(myElement)
        : myElement.getElementsByTagName(tagName);
  }

  /**
   * getElementsByTagNameNS method comment.
   * @param namespaceURI String
   * @param localName String
   * @return NodeList
   */
  @Override
  public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
    // This is always an empty list, whatever namespace or name is asked for.
    return new SingleNodeList();
  }

  /**
   * createProcessingInstruction method comment.
   * @param target String
   * @param data String
   * @return ProcessingInstruction
   * @throws DOMException 
   */
  @Override
  public ProcessingInstruction createProcessingInstruction(String target, String data) throws DOMException {
    return docSource.createProcessingInstruction(target, data);
  }

  /**
   * createTextNode method comment.
   * @param data String
   * @return Text
   */
  @Override
  public Text createTextNode(String data) {
    return docSource.createTextNode(data);
  }

  /**
   * getNodeType method comment.
   * @return short
   */
  @Override
  public short getNodeType() {
    return docSource.getNodeType();
  }

  /**
   * normalize method comment.
   */
  @Override
  public void normalize() {
    docSource.normalize();
  }

  /**
   * setNodeValue method comment.
   * @param nodeValue String
   * @throws DOMException 
   */
  @Override
  public void setNodeValue(String nodeValue) throws DOMException {
    docSource.setNodeValue(nodeValue);
  }

  /**
   * setPrefix method comment.
   * @param prefix String
   * @throws DOMException 
   */
  public void setPrefix(String prefix) throws DOMException
  {
    docSource.setPrefix(prefix);
  }// setPrefix

  // DOM Level 3 Node methods, passed through to the wrapped document.
  public String getBaseURI() {
    return docSource.getBaseURI();
  }

  public short compareDocumentPosition(Node other) throws DOMException {
    return docSource.compareDocumentPosition(other);
  }

  public String getTextContent() throws DOMException {
    return docSource.getTextContent();
  }

  public void setTextContent(String textContent) throws DOMException {
    docSource.setTextContent(textContent);
  }

  public boolean isSameNode(Node other) {
    return other == this || docSource.isSameNode(other);
  }

  public String lookupPrefix(String namespaceURI) {
    return docSource.lookupPrefix(namespaceURI);
  }

  public boolean isDefaultNamespace(String namespaceURI) {
    return docSource.isDefaultNamespace(namespaceURI);
  }

  public String lookupNamespaceURI(String prefix) {
    return docSource.lookupNamespaceURI(prefix);
  }

  public boolean isEqualNode(Node arg) {
    return docSource.isEqualNode(arg);
  }

  public Object getFeature(String feature, String version) {
    return docSource.getFeature(feature, version);
  }

  public Object setUserData(String key, Object data, UserDataHandler handler) {
    return docSource.setUserData(key, data, handler);
  }

  public Object getUserData(String key) {
    return docSource.getUserData(key);
  }

  // DOM Level 3 Document methods, passed through to the wrapped document.
  public String getInputEncoding() {
    return docSource.getInputEncoding();
  }

  public String getXmlEncoding() {
    return docSource.getXmlEncoding();
  }

  public boolean getXmlStandalone() {
    return docSource.getXmlStandalone();
  }

  public void setXmlStandalone(boolean xmlStandalone) throws DOMException {
    docSource.setXmlStandalone(xmlStandalone);
  }

  public String getXmlVersion() {
    return docSource.getXmlVersion();
  }

  public void setXmlVersion(String xmlVersion) throws DOMException {
    docSource.setXmlVersion(xmlVersion);
  }

  public boolean getStrictErrorChecking() {
    return docSource.getStrictErrorChecking();
  }

  public void setStrictErrorChecking(boolean strictErrorChecking) {
    docSource.setStrictErrorChecking(strictErrorChecking);
  }

  public String getDocumentURI() {
    return docSource.getDocumentURI();
  }

  public void setDocumentURI(String documentURI) {
    docSource.setDocumentURI(documentURI);
  }

  public Node adoptNode(Node source) throws DOMException {
    return docSource.adoptNode(source);
  }

  public DOMConfiguration getDomConfig() {
    return docSource.getDomConfig();
  }

  public void normalizeDocument() {
    docSource.normalizeDocument();
  }

  public Node renameNode(Node n, String namespaceURI, String qualifiedName) throws DOMException {
    return docSource.renameNode(n, namespaceURI, qualifiedName);
  }

  /**
   * Holds zero or one node; a null node means the list is empty.
   */
  private class SingleNodeList implements NodeList {

    private Node node;

    /**
     * Class Constructor
     */
    public SingleNodeList(Node node){
      this.node = node;
    }

    /**
     * Class Constructor
     */
    public SingleNodeList(){
      this(null);
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.NodeList#getLength()
     */
    public int getLength() {
      return node != null ? 1 : 0;
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.NodeList#item(int)
     */
    public Node item(int index) {
      // Any index other than 0, negatives included, gives null, as NodeList expects for an index
      // out of range.
      return index == 0 && node != null ? node : null;
    }
  }

  /**
   * Renames the source document element only through getNodeName; getTagName, getLocalName and
   * every other method still report the source. Attribute changes reach the source element through
   * the map read at construction.
   */
  private class ElementProxy implements Element {

    private final Element eleSource;
    private final NamedNodeMap mapAttributes;
    private final String strName;

    /**
     * Class Constructor
     */
    public ElementProxy(String strName){
      this.strName = strName;
      // This reads the outer docSource, which is why the DocumentProxy constructor assigns
      // docSource first.
      this.eleSource = docSource.getDocumentElement();
      this.mapAttributes = eleSource.getAttributes();
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#getAttribute(java.lang.String)
     */
    public String getAttribute(String name) {
      // A missing attribute gives "", as DOM specifies.
      Node attr = mapAttributes.getNamedItem(name);
      return attr == null ? "" : attr.getNodeValue();
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#getAttributeNS(java.lang.String, java.lang.String)
     */
    public String getAttributeNS(String namespaceURI, String localName) {
      return null;
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#getAttributeNode(java.lang.String)
     */
    public Attr getAttributeNode(String name) {
      return (Attr)mapAttributes.getNamedItem(name);
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#getAttributeNodeNS(java.lang.String, java.lang.String)
     */
    public Attr getAttributeNodeNS(String namespaceURI, String localName) {
      return null;
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#getElementsByTagName(java.lang.String)
     */
    public NodeList getElementsByTagName(String tagName) {
      return eleSource.getElementsByTagName(tagName);
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#getElementsByTagNameNS(java.lang.String, java.lang.String)
     */
    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
      return eleSource.getElementsByTagNameNS(namespaceURI, localName);
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Node#getLocalName()
     */
    public String getLocalName() {
      return eleSource.getLocalName();
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Node#getNodeName()
     */
    public String getNodeName() {
      // This is the only method that reports the substitute name.
      return strName;
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#getTagName()
     */
    public String getTagName() {
      // Returns the source tag, so getTagName and getNodeName can differ on this element.
      return eleSource.getTagName();
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Node#getNamespaceURI()
     */
    public String getNamespaceURI() {
      return eleSource.getNamespaceURI();
    }

    /**
     * removeAttribute method comment.
     * @param name String
     * @throws DOMException 
     */
    public void removeAttribute(String name) throws DOMException {
      mapAttributes.removeNamedItem(name);
    }

    /**
     * removeAttributeNS method comment.
     * @param namespaceURI String
     * @param localName String
     * @throws DOMException 
     */
    public void removeAttributeNS(String namespaceURI, String localName) throws DOMException {
    }

    /**
     * removeAttributeNode method comment.
     * @param oldAttr Attr
     * @return Attr
     * @throws DOMException 
     */
    public Attr removeAttributeNode(Attr oldAttr) throws DOMException {
      // Removes whichever attribute has the same name as oldAttr, even when it is a different Attr
      // object.
      return (Attr)mapAttributes.removeNamedItem(oldAttr.getNodeName());
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#setAttribute(java.lang.String, java.lang.String)
     */
    public void setAttribute(String name, String value) throws DOMException {
      // createAttribute resolves to the outer DocumentProxy method, so the Attr is created by the
      // source document. setNamedItem needs that to avoid a wrong-document DOMException. An
      // existing attribute with the same name is replaced.
      Attr attr = createAttribute(name);
      attr.setNodeValue(value);
      mapAttributes.setNamedItem(attr);
    }

    /**
     * setAttributeNS method comment.
     * @param namespaceURI String
     * @param qualifiedName String
     * @param value String
     * @throws DOMException 
     */
    public void setAttributeNS(String namespaceURI, String qualifiedName, String value) throws DOMException {
    }

    /**
     * setAttributeNode method comment.
     * @param newAttr Attr
     * @return Attr
     * @throws DOMException 
     */
    public Attr setAttributeNode(Attr newAttr) throws DOMException {
      // Returns the attribute that was replaced, or null when the name was new.
      Node result = mapAttributes.setNamedItem(newAttr);
      return (Attr)result;
    }

    /**
     * setAttributeNodeNS method comment.
     * @param newAttr Attr
     * @return Attr
     * @throws DOMException 
     */
    public Attr setAttributeNodeNS(Attr newAttr) throws DOMException {
      return null;
    }

    /**
     * hasAttribute method comment.
     * @param name String
     * @return boolean
     */
    public boolean hasAttribute(String name) {
      if (mapAttributes.getNamedItem(name) != null)
      {
        return true;
      }
      return false;
    }

    /**
     * hasAttributeNS method comment.
     * @param namespaceURI String
     * @param localName String
     * @return boolean
     */
    public boolean hasAttributeNS(String namespaceURI, String localName) {
      return false;
    }

    /**
     * hasAttributes method comment.
     * @return boolean
     */
    public boolean hasAttributes() {
      return eleSource.hasAttributes();
    }

    /**
     * hasChildNodes method comment.
     * @return boolean
     */
    public boolean hasChildNodes() {
      return eleSource.hasChildNodes();
    }

    /**
     * isSupported method comment.
     * @param feature String
     * @param version String
     * @return boolean
     */
    public boolean isSupported(String feature, String version) {
      return eleSource.isSupported(feature, version);
    }

    /**
     * getOwnerDocument method comment.
     * @return Document
     */
    public Document getOwnerDocument() {
      // Owner and parent are the proxy, so navigating upward from this element stays inside the
      // proxy.
      return DocumentProxy.this;
    }

    /**
     * getAttributes method comment.
     * @return NamedNodeMap
     */
    public NamedNodeMap getAttributes() {
      return mapAttributes;
    }

    /**
     * appendChild method comment.
     * @param newChild Node
     * @return Node
     * @throws DOMException 
     */
    public Node appendChild(Node newChild) throws DOMException {
      return eleSource.appendChild(newChild);
    }

    /**
     * cloneNode method comment.
     * @param deep boolean
     * @return Node
     */
    public Node cloneNode(boolean deep) {
      return eleSource.cloneNode(deep);
    }

    /**
     * getFirstChild method comment.
     * @return Node
     */
    public Node getFirstChild() {
      // Children and siblings come straight from the source tree, so their parent and owner
      // document are the source objects, not these proxies.
      return eleSource.getFirstChild();
    }

    /**
     * getLastChild method comment.
     * @return Node
     */
    public Node getLastChild() {
      return eleSource.getLastChild();
    }

    /**
     * getNextSibling method comment.
     * @return Node
     */
    public Node getNextSibling() {
      return eleSource.getNextSibling();
    }

    /**
     * getParentNode method comment.
     * @return Node
     */
    public Node getParentNode() {
      return DocumentProxy.this;
    }

    /**
     * getPreviousSibling method comment.
     * @return Node
     */
    public Node getPreviousSibling() {
      return eleSource.getPreviousSibling();
    }

    /**
     * insertBefore method comment.
     * @param newChild Node
     * @param refChild Node
     * @return Node
     * @throws DOMException 
     */
    public Node insertBefore(Node newChild, Node refChild) throws DOMException {
      return eleSource.insertBefore(newChild, refChild);
    }

    /**
     * removeChild method comment.
     * @param oldChild Node
     * @return Node
     * @throws DOMException 
     */
    public Node removeChild(Node oldChild) throws DOMException {
      return eleSource.removeChild(oldChild);
    }

    /**
     * replaceChild method comment.
     * @param newChild Node
     * @param oldChild Node
     * @return Node
     * @throws DOMException 
     */
    public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
      return eleSource.replaceChild(newChild, oldChild);
    }

    /**
     * getChildNodes method comment.
     * @return NodeList
     */
    public NodeList getChildNodes() {
      return eleSource.getChildNodes();
    }

    /**
     * getNodeType method comment.
     * @return short
     */
    public short getNodeType() {
      return eleSource.getNodeType();
    }

    /**
     * getNodeValue method comment.
     * @return String
     * @throws DOMException 
     */
    public String getNodeValue() throws DOMException {
      return eleSource.getNodeValue();
    }

    /**
     * getPrefix method comment.
     * @return String
     */
    public String getPrefix() {
      return eleSource.getPrefix();
    }

    /**
     * normalize method comment.
     */
    public void normalize() {
      eleSource.normalize();
    }

    /**
     * setNodeValue method comment.
     * @param nodeValue String
     * @throws DOMException 
     */
    public void setNodeValue(String nodeValue) throws DOMException {
      eleSource.setNodeValue(nodeValue);
    }

    /**
     * setPrefix method comment.
     * @param prefix String
     * @throws DOMException 
     */
    public void setPrefix(String prefix) throws DOMException {
      eleSource.setPrefix(prefix);
    }

    // DOM Level 3 Node methods, passed through to the source element.
    public String getBaseURI() {
      return eleSource.getBaseURI();
    }

    public short compareDocumentPosition(Node other) throws DOMException {
      return eleSource.compareDocumentPosition(other);
    }

    public String getTextContent() throws DOMException {
      return eleSource.getTextContent();
    }

    public void setTextContent(String textContent) throws DOMException {
      eleSource.setTextContent(textContent);
    }

    public boolean isSameNode(Node other) {
      return other == this || eleSource.isSameNode(other);
    }

    public String lookupPrefix(String namespaceURI) {
      return eleSource.lookupPrefix(namespaceURI);
    }

    public boolean isDefaultNamespace(String namespaceURI) {
      return eleSource.isDefaultNamespace(namespaceURI);
    }

    public String lookupNamespaceURI(String prefix) {
      return eleSource.lookupNamespaceURI(prefix);
    }

    public boolean isEqualNode(Node arg) {
      return eleSource.isEqualNode(arg);
    }

    public Object getFeature(String feature, String version) {
      return eleSource.getFeature(feature, version);
    }

    public Object setUserData(String key, Object data, UserDataHandler handler) {
      return eleSource.setUserData(key, data, handler);
    }

    public Object getUserData(String key) {
      return eleSource.getUserData(key);
    }

    // DOM Level 3 Element methods, passed through to the source element.
    public TypeInfo getSchemaTypeInfo() {
      return eleSource.getSchemaTypeInfo();
    }

    public void setIdAttribute(String name, boolean isId) throws DOMException {
      eleSource.setIdAttribute(name, isId);
    }

    public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) throws DOMException {
      eleSource.setIdAttributeNS(namespaceURI, localName, isId);
    }

    public void setIdAttributeNode(Attr idAttr, boolean isId) throws DOMException {
      eleSource.setIdAttributeNode(idAttr, isId);
    }
  }
}
