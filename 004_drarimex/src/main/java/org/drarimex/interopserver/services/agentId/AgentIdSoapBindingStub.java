/*
 * Client proxy that calls a remote SOAP service over SOAP 1.1 in RPC/encoded style, using the
 * Apache Axis client runtime. A static block builds one operation descriptor per remote operation
 * into a shared array. Each constructor picks the Axis service and records, in four parallel
 * lists, which XML type maps to which Java bean or array class and which factories convert it.
 * Every public method checks that an endpoint is set, gets a configured Call from createCall,
 * binds its own descriptor, invokes with positional arguments, and casts or converts the reply to
 * the declared return type.
 */
package org.drarimex.interopserver.services.agentId;

import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;
import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;
import org.drarimex.interopserver.beans.agendId.SoapAgentPropertyName;
import org.drarimex.interopserver.beans.agendId.SoapAgentPropertyValue;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.interopserver.beans.agendId.SoapAgentSearchCriteria;
import org.drarimex.interopserver.beans.agendId.SoapAgentSymptomName;

/**
 * Each instance holds its own type-mapping lists and inherits endpoint, credentials, timeout and
 * properties from the Axis Stub. The static operation descriptors and cached Class objects are
 * shared by all instances.
 */
public class AgentIdSoapBindingStub extends Stub implements AgentId {
    /**
     * Java classes to register, kept in step with the three lists below. Entry i of each list
     * describes the same mapping, so every add must go to all four lists in the same order.
     */
    private Vector cachedSerClasses = new Vector();
    /**
     * XML type names, one per entry of cachedSerClasses at the same index; createCall pairs them
     * by position.
     */
    private Vector cachedSerQNames = new Vector();
    /**
     * Serializer factory classes, the bean factory for single beans and the array factory for
     * ArrayOf types. Its size sets how many mappings createCall registers.
     */
    private Vector cachedSerFactories = new Vector();
    /**
     * Deserializer factory classes, always the partner of the serializer factory at the same
     * index.
     */
    private Vector cachedDeserFactories = new Vector();

    /**
     * Descriptors for the twelve remote operations, filled once when the class loads. Each public
     * method reads the slot at its own fixed index.
     */
    static OperationDesc[] _operations;

    static {
        // The length must cover the highest index written, which is 11 for ping. Adding an
        // operation means enlarging this array and giving the new method a matching index.
        _operations = new org.apache.axis.description.OperationDesc[12];
        // Both init methods write into the array created above, so it must exist before either
        // runs; the first fills slots 0 to 9 and the second fills slots 10 and 11.
        _initOperationDesc1();
        _initOperationDesc2();
    }

    /**
     * Fills descriptors 0 to 9. A descriptor declares the operation name, its parameters in wire
     * order, the XML and Java return types, the name of the return element, and RPC style with
     * encoded use.
     */
    private static void _initOperationDesc1() {
        OperationDesc oper;
        ParameterDesc param;
        oper = new OperationDesc();
        oper.setName("getSoapAgentRecordById");
        // One input part named in0 in no namespace, typed xsd:string and bound to String. The two
        // false flags mean it travels in the body rather than in a SOAP header. The caller's first
        // argument fills it.
        param = new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, false, false);
        oper.addParameter(param);
        // The reply is decoded as the SoapAgentRecord bean, which works only because the
        // constructor maps this same XML type name to that class with bean factories.
        oper.setReturnType(new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentRecord"));
        oper.setReturnClass(SoapAgentRecord.class);
        // Name of the reply element that holds the return value; the Call reads the result from
        // it.
        oper.setReturnQName(new QName("", "getSoapAgentRecordByIdReturn"));
        // RPC style with encoded use means every part carries an xsi:type and the body is wrapped
        // in an element named after the operation. This must agree with the encoding style that
        // createCall sets.
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[0] = oper;

        oper = new OperationDesc();
        oper.setName("getSoapAgentNomenclatureList");
        // Operation 1 takes no parameters, so its method invokes with an empty argument array. The
        // reply is an encoded array of nomenclature beans.
        oper.setReturnType(new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentNomenclatures"));
        oper.setReturnClass(SoapAgentNomenclatures[].class);
        oper.setReturnQName(new QName("", "getSoapAgentNomenclatureListReturn"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[1] = oper;

        oper = new OperationDesc();
        // Operation 2 has six string parts, in0 to in5. The service matches them by position and
        // name, so the method must pass its arguments in this same order.
        oper.setName("quickFindSoapAgentNomenclatureList");
        param = new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, false, false);
        oper.addParameter(param);
        param = new ParameterDesc(new QName("", "in1"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, false, false);
        oper.addParameter(param);
        param = new ParameterDesc(new QName("", "in2"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, false, false);
        oper.addParameter(param);
        param = new ParameterDesc(new QName("", "in3"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, false, false);
        oper.addParameter(param);
        param = new ParameterDesc(new QName("", "in4"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, false, false);
        oper.addParameter(param);
        param = new ParameterDesc(new QName("", "in5"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentNomenclatures"));
        oper.setReturnClass(SoapAgentNomenclatures[].class);
        oper.setReturnQName(new QName("", "quickFindSoapAgentNomenclatureListReturn"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[2] = oper;

        oper = new OperationDesc();
        oper.setName("searchAgentPropertyNameList");
        // Boolean.TYPE binds the part to the primitive boolean. The caller boxes its argument into
        // a Boolean because invoke takes an Object array.
        param = new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "boolean"), Boolean.TYPE, false, false);
        oper.addParameter(param);
        oper.setReturnType(new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentPropertyName"));
        oper.setReturnClass(SoapAgentPropertyName[].class);
        oper.setReturnQName(new QName("", "searchAgentPropertyNameListReturn"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[3] = oper;

        oper = new OperationDesc();
        oper.setName("searchAgentSymptomNameList");
        param = new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "boolean"), Boolean.TYPE, false, false);
        oper.addParameter(param);
        // The reply type is the symptom-name array, registered with array factories near the end
        // of the constructor.
        oper.setReturnType(new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentSymptomName"));
        oper.setReturnClass(SoapAgentSymptomName[].class);
        oper.setReturnQName(new QName("", "searchAgentSymptomNameListReturn"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[4] = oper;

        oper = new OperationDesc();
        // Operation 5 takes a boolean part followed by a string part. The reply decodes to
        // SoapAgentPropertyValue[], whose array mapping the constructor registers as its third
        // entry.
        oper.setName("searchAgentPropertyValueList");
        param = new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "boolean"), Boolean.TYPE, false, false);
        oper.addParameter(param);
        param = new ParameterDesc(new QName("", "in1"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentPropertyValue"));
        oper.setReturnClass(SoapAgentPropertyValue[].class);
        oper.setReturnQName(new QName("", "searchAgentPropertyValueListReturn"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[5] = oper;

        oper = new OperationDesc();
        oper.setName("searchAgentSymptomValueList");
        param = new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "boolean"), Boolean.TYPE, false, false);
        oper.addParameter(param);
        param = new ParameterDesc(new QName("", "in1"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, false, false);
        oper.addParameter(param);
        // Both string-list operations return ArrayOf_xsd_string, which the constructor maps to
        // String[] with array factories.
        oper.setReturnType(new QName("http://dmi-services.org", "ArrayOf_xsd_string"));
        oper.setReturnClass(String[].class);
        oper.setReturnQName(new QName("", "searchAgentSymptomValueListReturn"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[6] = oper;

        oper = new OperationDesc();
        oper.setName("searchAgentPropertyConditionList");
        // Operation 7 has one boolean part and two string parts, in that order, and returns a
        // plain list of strings.
        param = new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "boolean"), Boolean.TYPE, false, false);
        oper.addParameter(param);
        param = new ParameterDesc(new QName("", "in1"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, false, false);
        oper.addParameter(param);
        param = new ParameterDesc(new QName("", "in2"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new QName("http://dmi-services.org", "ArrayOf_xsd_string"));
        oper.setReturnClass(String[].class);
        oper.setReturnQName(new QName("", "searchAgentPropertyConditionListReturn"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[7] = oper;

        oper = new OperationDesc();
        oper.setName("searchSoapAgentNomenclaturesList");
        // Here the input itself is an encoded array of search-criteria beans. Both the array type
        // and the element bean must be registered, or the Call cannot write the request.
        param = new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentSearchCriteria"), SoapAgentSearchCriteria[].class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentNomenclatures"));
        oper.setReturnClass(SoapAgentNomenclatures[].class);
        oper.setReturnQName(new QName("", "searchSoapAgentNomenclaturesListReturn"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[8] = oper;

        oper = new OperationDesc();
        // Operation 9 takes no parameters and replies with an array of SimpleCOG beans.
        oper.setName("getCogs");
        // This is tns2 rather than tns1. SimpleCOG is mapped in the beans.interopserver.drarimex.org
        // namespace, not the model namespace used by the other beans.
        oper.setReturnType(new QName("http://dmi-services.org", "ArrayOf_tns2_SimpleCOG"));
        oper.setReturnClass(SimpleCOG[].class);
        oper.setReturnQName(new QName("", "getCogsReturn"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[9] = oper;
    }

    /**
     * Fills descriptors 10 and 11. It writes into the same static array and depends on the static
     * block having created it.
     */
    private static void _initOperationDesc2() {
        OperationDesc oper;
        oper = new OperationDesc();
        oper.setName("getMyCog");
        // Unlike the other bean replies, getMyCog returns a single SimpleCOG in the beans
        // namespace. The constructor registers that exact name, so the namespace here and in the
        // mapping must stay the same.
        oper.setReturnType(new QName("http://beans.interopserver.drarimex.org", "SimpleCOG"));
        oper.setReturnClass(SimpleCOG.class);
        oper.setReturnQName(new QName("", "getMyCogReturn"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[10] = oper;

        oper = new OperationDesc();
        oper.setName("ping");
        // ping replies with a built-in xsd:string, so no custom type mapping is needed for it.
        oper.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        oper.setReturnClass(String.class);
        oper.setReturnQName(new QName("", "pingReturn"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[11] = oper;
    }

    /**
     * Passing null makes the next constructor create a fresh Axis Service. No endpoint is set, so
     * every operation throws NoEndPointException until one is assigned.
     */
    public AgentIdSoapBindingStub() throws AxisFault {
        this(null);
    }

    /**
     * The service constructor runs first and registers all type mappings. Only then is the
     * endpoint stored, which the public methods check before each call.
     */
    public AgentIdSoapBindingStub(URL endpointURL, Service service) throws AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Picks the Axis service and fills the four parallel mapping lists. A missing bean class ends
     * construction with NoClassDefFoundError from classForName.
     */
    public AgentIdSoapBindingStub(Service service) throws AxisFault {
        // With no service supplied, a default Axis client Service is created, so super.service is
        // never null after this block.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }

        // Each factory class is looked up by name only while its static field is still null. The
        // assignment inside the conditional stores the result, so later instances reuse the cached
        // Class.
        final Class beanSerFactory = beanSerializerFactoryClass == null ? (beanSerializerFactoryClass = classForName("org.apache.axis.encoding.ser.BeanSerializerFactory")) : beanSerializerFactoryClass;
        final Class beanDeserFactory = beanDeserializerFactoryClass == null ? (beanDeserializerFactoryClass = classForName("org.apache.axis.encoding.ser.BeanDeserializerFactory")) : beanDeserializerFactoryClass;
        final Class enumSerFactory = enumSerializerFactoryClass == null ? (enumSerializerFactoryClass = classForName("org.apache.axis.encoding.ser.EnumSerializerFactory")) : enumSerializerFactoryClass;
        final Class enumDeserFactory = enumDeserializerFactoryClass == null ? (enumDeserializerFactoryClass = classForName("org.apache.axis.encoding.ser.EnumDeserializerFactory")) : enumDeserializerFactoryClass;
        final Class arraySerFactory = arraySerializerFactoryClass == null ? (arraySerializerFactoryClass = classForName("org.apache.axis.encoding.ser.ArraySerializerFactory")) : arraySerializerFactoryClass;
        final Class arrayDeserFactory = arrayDeserializerFactoryClass == null ? (arrayDeserializerFactoryClass = classForName("org.apache.axis.encoding.ser.ArrayDeserializerFactory")) : arrayDeserializerFactoryClass;
        final Class simpleSerFactory = simpleSerializerFactoryClass == null ? (simpleSerializerFactoryClass = classForName("org.apache.axis.encoding.ser.SimpleSerializerFactory")) : simpleSerializerFactoryClass;
        final Class simpleDeserFactory = simpleDeserializerFactoryClass == null ? (simpleDeserializerFactoryClass = classForName("org.apache.axis.encoding.ser.SimpleDeserializerFactory")) : simpleDeserializerFactoryClass;

        // First of the mapping entries. Every entry follows the same pattern: add the XML name,
        // resolve the Java class, then add the serializer and deserializer factories, which keeps
        // all four lists the same length.
        QName qName = new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentSynonym");
        cachedSerQNames.add(qName);

        // Array classes are resolved by their JVM binary name, "[L" plus the element class name
        // plus ";". This name resolves to SoapAgentSynonym[].
        Class clz = soapAgentSynonymArrayClass == null ? (soapAgentSynonymArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentSynonym;")) : soapAgentSynonymArrayClass;

        cachedSerClasses.add(clz);
        // Array types use the array factories, which encode a SOAP-encoded array and delegate each
        // element to that element's own mapping.
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        // Single beans live in the model namespace and use the bean factories, which move data
        // through the bean's properties. The ArrayOf wrapper types live in the dmi-services
        // namespace.
        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentSymptom");
        cachedSerQNames.add(qName);

        clz = soapAgentSymptomClass == null ? (soapAgentSymptomClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentSymptom")) : soapAgentSymptomClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentPropertyValue");
        cachedSerQNames.add(qName);

        clz = soapAgentPropertyValueArrayClass == null ? (soapAgentPropertyValueArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentPropertyValue;")) : soapAgentPropertyValueArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentSynonym");
        cachedSerQNames.add(qName);

        clz = soapAgentSynonymClass == null ? (soapAgentSynonymClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentSynonym")) : soapAgentSynonymClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentIdentifier");
        cachedSerQNames.add(qName);

        clz = soapAgentIdentifierArrayClass == null ? (soapAgentIdentifierArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentIdentifier;")) : soapAgentIdentifierArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        // Maps the string-list type to String[], used by the replies of operations 6 and 7.
        qName = new QName("http://dmi-services.org", "ArrayOf_xsd_string");
        cachedSerQNames.add(qName);

        clz = stringArrayClass == null ? (stringArrayClass = classForName("[Ljava.lang.String;")) : stringArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        // SimpleCOG is the only bean registered in the beans namespace; getMyCog's return type
        // uses exactly this name.
        qName = new QName("http://beans.interopserver.drarimex.org", "SimpleCOG");
        cachedSerQNames.add(qName);

        clz = simpleCOGClass == null ? (simpleCOGClass = classForName("org.drarimex.interopserver.beans.SimpleCOG")) : simpleCOGClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentSource");
        cachedSerQNames.add(qName);

        clz = soapAgentSourceClass == null ? (soapAgentSourceClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentSource")) : soapAgentSourceClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentNomenclatures");
        cachedSerQNames.add(qName);

        clz = soapAgentNomenclaturesClass == null ? (soapAgentNomenclaturesClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures")) : soapAgentNomenclaturesClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentEvalAndTreat");
        cachedSerQNames.add(qName);

        clz = soapAgentEvalAndTreatClass == null ? (soapAgentEvalAndTreatClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentEvalAndTreat")) : soapAgentEvalAndTreatClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentSymptom");
        cachedSerQNames.add(qName);

        clz = soapAgentSymptomArrayClass == null ? (soapAgentSymptomArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentSymptom;")) : soapAgentSymptomArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentProperty");
        cachedSerQNames.add(qName);

        clz = soapAgentPropertyClass == null ? (soapAgentPropertyClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentProperty")) : soapAgentPropertyClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        // Record bean returned by getSoapAgentRecordById. Operation 0 names this same XML type as
        // its return type, so the two names must match.
        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentRecord");
        cachedSerQNames.add(qName);

        clz = soapAgentRecordClass == null ? (soapAgentRecordClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentRecord")) : soapAgentRecordClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentSearchCriteria");
        cachedSerQNames.add(qName);

        clz = soapAgentSearchCriteriaClass == null ? (soapAgentSearchCriteriaClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentSearchCriteria")) : soapAgentSearchCriteriaClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        // Array of search criteria, the input of searchSoapAgentNomenclaturesList. The criteria
        // bean mapped just above handles each element.
        qName = new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentSearchCriteria");
        cachedSerQNames.add(qName);

        clz = soapAgentSearchCriteriaArrayClass == null ? (soapAgentSearchCriteriaArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentSearchCriteria;")) : soapAgentSearchCriteriaArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentHazardLabel");
        cachedSerQNames.add(qName);

        clz = soapAgentHazardLabelClass == null ? (soapAgentHazardLabelClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentHazardLabel")) : soapAgentHazardLabelClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentMedicalCondition");
        cachedSerQNames.add(qName);

        clz = soapAgentMedicalConditionClass == null ? (soapAgentMedicalConditionClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentMedicalCondition")) : soapAgentMedicalConditionClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentDecontaminant");
        cachedSerQNames.add(qName);

        clz = soapAgentDecontaminantArrayClass == null ? (soapAgentDecontaminantArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentDecontaminant;")) : soapAgentDecontaminantArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentProtectEquip");
        cachedSerQNames.add(qName);

        clz = soapAgentProtectEquipClass == null ? (soapAgentProtectEquipClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentProtectEquip")) : soapAgentProtectEquipClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentPropertyName");
        cachedSerQNames.add(qName);

        clz = soapAgentPropertyNameClass == null ? (soapAgentPropertyNameClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentPropertyName")) : soapAgentPropertyNameClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentHazard");
        cachedSerQNames.add(qName);

        clz = soapAgentHazardClass == null ? (soapAgentHazardClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentHazard")) : soapAgentHazardClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentSymptomName");
        cachedSerQNames.add(qName);

        clz = soapAgentSymptomNameClass == null ? (soapAgentSymptomNameClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentSymptomName")) : soapAgentSymptomNameClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentToxicity");
        cachedSerQNames.add(qName);

        clz = soapAgentToxicityClass == null ? (soapAgentToxicityClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentToxicity")) : soapAgentToxicityClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        // Array form of SimpleCOG, the reply of getCogs, named with the tns2 prefix to match the
        // descriptor.
        qName = new QName("http://dmi-services.org", "ArrayOf_tns2_SimpleCOG");
        cachedSerQNames.add(qName);

        clz = simpleCOGArrayClass == null ? (simpleCOGArrayClass = classForName("[Lorg.drarimex.interopserver.beans.SimpleCOG;")) : simpleCOGArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        qName = new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentEvalAndTreat");
        cachedSerQNames.add(qName);

        clz = soapAgentEvalAndTreatArrayClass == null ? (soapAgentEvalAndTreatArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentEvalAndTreat;")) : soapAgentEvalAndTreatArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        qName = new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentPropertyName");
        cachedSerQNames.add(qName);

        clz = soapAgentPropertyNameArrayClass == null ? (soapAgentPropertyNameArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentPropertyName;")) : soapAgentPropertyNameArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentResponse");
        cachedSerQNames.add(qName);

        clz = soapAgentResponseClass == null ? (soapAgentResponseClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentResponse")) : soapAgentResponseClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        // Nomenclature array returned by operations 1, 2 and 8. The three methods use the same
        // cached Class as their conversion target.
        qName = new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentNomenclatures");
        cachedSerQNames.add(qName);

        clz = soapAgentNomenclaturesArrayClass == null ? (soapAgentNomenclaturesArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;")) : soapAgentNomenclaturesArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        qName = new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentResponse");
        cachedSerQNames.add(qName);

        clz = soapAgentResponseArrayClass == null ? (soapAgentResponseArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentResponse;")) : soapAgentResponseArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        qName = new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentSymptomName");
        cachedSerQNames.add(qName);

        clz = soapAgentSymptomNameArrayClass == null ? (soapAgentSymptomNameArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentSymptomName;")) : soapAgentSymptomNameArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        qName = new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentProperty");
        cachedSerQNames.add(qName);

        clz = soapAgentPropertyArrayClass == null ? (soapAgentPropertyArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentProperty;")) : soapAgentPropertyArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentPropertyValue");
        cachedSerQNames.add(qName);

        clz = soapAgentPropertyValueClass == null ? (soapAgentPropertyValueClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentPropertyValue")) : soapAgentPropertyValueClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentEffect");
        cachedSerQNames.add(qName);

        clz = soapAgentEffectArrayClass == null ? (soapAgentEffectArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentEffect;")) : soapAgentEffectArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        qName = new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentHazardLabel");
        cachedSerQNames.add(qName);

        clz = soapAgentHazardLabelArrayClass == null ? (soapAgentHazardLabelArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentHazardLabel;")) : soapAgentHazardLabelArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentIdentifier");
        cachedSerQNames.add(qName);

        clz = soapAgentIdentifierClass == null ? (soapAgentIdentifierClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentIdentifier")) : soapAgentIdentifierClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentDecontaminant");
        cachedSerQNames.add(qName);

        clz = soapAgentDecontaminantClass == null ? (soapAgentDecontaminantClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentDecontaminant")) : soapAgentDecontaminantClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentResponseCondition");
        cachedSerQNames.add(qName);

        clz = soapAgentResponseConditionClass == null ? (soapAgentResponseConditionClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentResponseCondition")) : soapAgentResponseConditionClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentReference");
        cachedSerQNames.add(qName);

        clz = soapAgentReferenceClass == null ? (soapAgentReferenceClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentReference")) : soapAgentReferenceClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        qName = new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentToxicity");
        cachedSerQNames.add(qName);

        clz = soapAgentToxicityArrayClass == null ? (soapAgentToxicityArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentToxicity;")) : soapAgentToxicityArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);

        qName = new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentEffect");
        cachedSerQNames.add(qName);

        clz = soapAgentEffectClass == null ? (soapAgentEffectClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentEffect")) : soapAgentEffectClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(beanSerFactory);
        cachedDeserFactories.add(beanDeserFactory);

        // Last entry. At this point every list holds the same count of entries, which createCall's
        // loop depends on.
        qName = new QName("http://dmi-services.org", "ArrayOf_tns1_SoapAgentHazard");
        cachedSerQNames.add(qName);

        clz = soapAgentHazardArrayClass == null ? (soapAgentHazardArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentHazard;")) : soapAgentHazardArrayClass;

        cachedSerClasses.add(clz);
        cachedSerFactories.add(arraySerFactory);
        cachedDeserFactories.add(arrayDeserFactory);
    }

    /**
     * Builds a new Call for one invocation and copies the stub's client settings onto it. Any
     * failure, including a missing class, surfaces to the caller as an AxisFault wrapping the
     * cause.
     */
    private Call createCall() throws java.rmi.RemoteException {
        try {
            // A fresh Call per invocation, so per-call settings made by a public method do not
            // carry over to the next invocation.
            Call _call = (Call) super.service.createCall();
            // Session handling is copied only when setMaintainSession was called on the stub;
            // otherwise the Call keeps its own default.
            if (maintainSessionSet)
                _call.setMaintainSession(super.maintainSession);
            // Each cached setting is copied only when set, so unset values leave the Call's
            // defaults in place.
            if (cachedUsername != null)
                _call.setUsername(cachedUsername);
            if (cachedPassword != null)
                _call.setPassword(cachedPassword);
            if (cachedEndpoint != null)
                _call.setTargetEndpointAddress(cachedEndpoint);
            if (cachedTimeout != null)
                _call.setTimeout(cachedTimeout);
            if (cachedPortName != null)
                _call.setPortName(cachedPortName);
            // Every property set on the stub is copied onto the Call under the same key before any
            // type mapping is registered.
            Enumeration keys = cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, cachedProperties.get(key));
            }

            // Type mappings are registered on the first call only.
            synchronized (this) {
                // The lock on this stub means two threads cannot run this block at the same time.
                // firstCall on the Axis Stub reports whether this is the stub's first call.
                if (firstCall()) {
                    // The SOAP version and the SOAP encoding style are set before registration,
                    // matching the encoded use declared in every operation descriptor.
                    SOAPConstants soapConstants = SOAPConstants.SOAP11_CONSTANTS;
                    _call.setSOAPVersion(soapConstants);
                    _call.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
                    // The loop runs over the serializer-factory count and reads the other three
                    // lists at the same index, so a shorter list would throw here.
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        final Class cls = (Class) cachedSerClasses.get(i);
                        final QName qName =
                                (QName) cachedSerQNames.get(i);
                        final Object x = cachedSerFactories.get(i);
                        final Class df = (Class) cachedDeserFactories.get(i);

                        // Binds the Java class and XML name at index i to their serializer and
                        // deserializer factory classes. For example, index 0 binds
                        // SoapAgentSynonym[] to ArrayOf_tns1_SoapAgentSynonym with the array
                        // factories.
                        _call.registerTypeMapping(cls, qName, (Class) x, df, false);
                    }
                }
            }
            return _call;
        } catch (Throwable _t) {
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Fetches one agent record by its string argument. The pattern repeats in every operation:
     * check the endpoint, build the Call, bind descriptor 0, invoke, then either rethrow a
     * returned remote exception or cast the reply.
     */
    public SoapAgentRecord getSoapAgentRecordById(final String in0) throws java.rmi.RemoteException {
        SoapAgentRecord ret;
        // Checked before the Call is built, so a missing endpoint fails fast without touching the
        // service or registering mappings.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        // Binds descriptor 0, which gives the Call its parameter list and return type for
        // decoding.
        _call.setOperation(_operations[0]);
        // Sends a SOAPAction header with an empty value; the service is chosen by the operation
        // element rather than by this header.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        SOAPConstants soapConstants = SOAPConstants.SOAP11_CONSTANTS;
        _call.setSOAPVersion(soapConstants);
        // The request's body element is named after the operation in the dmi-services namespace,
        // which the service uses to dispatch.
        _call.setOperationName(new QName("http://dmi-services.org", "getSoapAgentRecordById"));

        // The inherited Stub helpers add any headers and attachments set on the stub to this
        // request before sending.
        setRequestHeaders(_call);
        setAttachments(_call);
        // Arguments are passed by position and must match the order of the descriptor's
        // parameters.
        final Object _resp = _call.invoke(new Object[]{in0});

        // Axis can return a remote exception as the result object instead of throwing it, so it is
        // checked and rethrown here.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            // Attachments are read back from the response only when the call succeeded.
            extractAttachments(_call);
            try {
                // A null reply passes the cast and is returned as null.
                ret = (SoapAgentRecord) _resp;
            } catch (Exception _exception) {
                // If the decoded object is of another type, JavaUtils.convert tries to turn it
                // into the target class, which is resolved and cached here if the constructor has
                // not done so.
                ret = (SoapAgentRecord) JavaUtils.convert(_resp, soapAgentRecordClass == null ? (soapAgentRecordClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentRecord")) : soapAgentRecordClass);
            }
            return ret;
        }
    }

    /**
     * Takes no input and returns the full nomenclature list through descriptor 1.
     */
    public SoapAgentNomenclatures[] getSoapAgentNomenclatureList() throws java.rmi.RemoteException {
        SoapAgentNomenclatures[] ret;
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[1]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        SOAPConstants soapConstants = SOAPConstants.SOAP11_CONSTANTS;
        _call.setSOAPVersion(soapConstants);
        _call.setOperationName(new QName("http://dmi-services.org", "getSoapAgentNomenclatureList"));

        setRequestHeaders(_call);
        setAttachments(_call);
        // An empty argument array matches the descriptor's zero parameters.
        final Object _resp = _call.invoke(new Object[]{});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            extractAttachments(_call);
            try {
                ret = (SoapAgentNomenclatures[]) _resp;
            } catch (Exception _exception) {
                // Conversion target is SoapAgentNomenclatures[], for example when the runtime
                // decodes the array into a different collection type.
                ret = (SoapAgentNomenclatures[])
                        JavaUtils.convert(_resp, soapAgentNomenclaturesArrayClass == null ? (soapAgentNomenclaturesArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;")) : soapAgentNomenclaturesArrayClass);
            }
            return ret;
        }
    }

    /**
     * Sends six strings as in0 to in5 through descriptor 2. Any of them may be null, since invoke
     * forwards each element of the array as given.
     */
    public SoapAgentNomenclatures[] quickFindSoapAgentNomenclatureList(final String in0, final String in1, final String in2, final String in3, final String in4, final String in5) throws java.rmi.RemoteException {
        SoapAgentNomenclatures[] ret;
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[2]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        SOAPConstants soapConstants = SOAPConstants.SOAP11_CONSTANTS;
        _call.setSOAPVersion(soapConstants);
        _call.setOperationName(new QName("http://dmi-services.org", "quickFindSoapAgentNomenclatureList"));

        setRequestHeaders(_call);
        setAttachments(_call);
        // Order here must equal the descriptor order; swapping two arguments would send each value
        // under the other part name.
        final Object _resp = _call.invoke(new Object[]{in0, in1, in2, in3, in4, in5});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            extractAttachments(_call);
            try {
                ret = (SoapAgentNomenclatures[]) _resp;
            } catch (Exception _exception) {
                ret = (SoapAgentNomenclatures[])
                        JavaUtils.convert(_resp, soapAgentNomenclaturesArrayClass == null ? (soapAgentNomenclaturesArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;")) : soapAgentNomenclaturesArrayClass);
            }
            return ret;
        }
    }

    /**
     * Sends a single boolean through descriptor 3 and returns property names.
     */
    public SoapAgentPropertyName[] searchAgentPropertyNameList(final boolean in0) throws java.rmi.RemoteException {
        SoapAgentPropertyName[] ret;
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[3]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        SOAPConstants soapConstants = SOAPConstants.SOAP11_CONSTANTS;
        _call.setSOAPVersion(soapConstants);
        _call.setOperationName(new QName("http://dmi-services.org", "searchAgentPropertyNameList"));

        setRequestHeaders(_call);
        setAttachments(_call);
        // The primitive is boxed into a Boolean because invoke takes an Object array; the
        // descriptor maps it back to xsd:boolean.
        final Object _resp = _call.invoke(new Object[]{new Boolean(in0)});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            extractAttachments(_call);
            try {
                ret = (SoapAgentPropertyName[]) _resp;
            } catch (Exception _exception) {
                ret = (SoapAgentPropertyName[])
                        JavaUtils.convert(_resp, soapAgentPropertyNameArrayClass == null ? (soapAgentPropertyNameArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentPropertyName;")) : soapAgentPropertyNameArrayClass);
            }
            return ret;
        }
    }

    /**
     * Same shape as the property-name search, but uses descriptor 4 and decodes symptom names.
     */
    public SoapAgentSymptomName[] searchAgentSymptomNameList(final boolean in0) throws java.rmi.RemoteException {
        SoapAgentSymptomName[] ret;
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[4]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        SOAPConstants soapConstants = SOAPConstants.SOAP11_CONSTANTS;
        _call.setSOAPVersion(soapConstants);
        _call.setOperationName(new QName("http://dmi-services.org", "searchAgentSymptomNameList"));

        setRequestHeaders(_call);
        setAttachments(_call);
        final Object _resp = _call.invoke(new Object[]{new Boolean(in0)});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            extractAttachments(_call);
            try {
                ret = (SoapAgentSymptomName[]) _resp;
            } catch (Exception _exception) {
                ret = (SoapAgentSymptomName[])
                        JavaUtils.convert(_resp, soapAgentSymptomNameArrayClass == null ? (soapAgentSymptomNameArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentSymptomName;")) : soapAgentSymptomNameArrayClass);
            }
            return ret;
        }
    }

    /**
     * Sends a boolean and a string through descriptor 5 and decodes an array of property values.
     */
    public SoapAgentPropertyValue[] searchAgentPropertyValueList(final boolean in0, final String in1) throws java.rmi.RemoteException {
        SoapAgentPropertyValue[] ret;
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[5]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        SOAPConstants soapConstants = SOAPConstants.SOAP11_CONSTANTS;
        _call.setSOAPVersion(soapConstants);
        _call.setOperationName(new QName("http://dmi-services.org", "searchAgentPropertyValueList"));

        setRequestHeaders(_call);
        setAttachments(_call);
        final Object _resp = _call.invoke(new Object[]{new Boolean(in0), in1});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            extractAttachments(_call);
            try {
                ret = (SoapAgentPropertyValue[]) _resp;
            } catch (Exception _exception) {
                ret = (SoapAgentPropertyValue[])
                        JavaUtils.convert(_resp, soapAgentPropertyValueArrayClass == null ? (soapAgentPropertyValueArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentPropertyValue;")) : soapAgentPropertyValueArrayClass);
            }
            return ret;
        }
    }

    /**
     * Sends a boolean and a string through descriptor 6 and returns a plain string list.
     */
    public String[] searchAgentSymptomValueList(final boolean in0, final String in1) throws java.rmi.RemoteException {
        String[] ret;
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[6]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        SOAPConstants soapConstants = SOAPConstants.SOAP11_CONSTANTS;
        _call.setSOAPVersion(soapConstants);
        _call.setOperationName(new QName("http://dmi-services.org", "searchAgentSymptomValueList"));

        setRequestHeaders(_call);
        setAttachments(_call);
        final Object _resp = _call.invoke(new Object[]{new Boolean(in0), in1});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            extractAttachments(_call);
            try {
                ret = (String[]) _resp;
            } catch (Exception _exception) {
                // When the decoded reply is not already a String[], it is converted to the cached
                // String[] class.
                ret = (String[])
                        JavaUtils.convert(_resp, stringArrayClass == null ? (stringArrayClass = classForName("[Ljava.lang.String;")) : stringArrayClass);
            }
            return ret;
        }
    }

    /**
     * Sends a boolean and two strings through descriptor 7; the reply uses the same string-list
     * mapping as descriptor 6.
     */
    public String[] searchAgentPropertyConditionList(final boolean in0, final String in1, final String in2) throws java.rmi.RemoteException {
        String[] ret;
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[7]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        SOAPConstants soapConstants = SOAPConstants.SOAP11_CONSTANTS;
        _call.setSOAPVersion(soapConstants);
        _call.setOperationName(new QName("http://dmi-services.org", "searchAgentPropertyConditionList"));

        setRequestHeaders(_call);
        setAttachments(_call);
        final Object _resp = _call.invoke(new Object[]{new Boolean(in0), in1, in2});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            extractAttachments(_call);
            try {
                ret = (String[]) _resp;
            } catch (Exception _exception) {
                ret = (String[])
                        JavaUtils.convert(_resp, stringArrayClass == null ? (stringArrayClass = classForName("[Ljava.lang.String;")) : stringArrayClass);
            }
            return ret;
        }
    }

    /**
     * Sends an array of search criteria through descriptor 8. Encoding it relies on both the array
     * and the element mappings registered in the constructor.
     */
    public SoapAgentNomenclatures[] searchSoapAgentNomenclaturesList(final SoapAgentSearchCriteria[] in0) throws java.rmi.RemoteException {
        SoapAgentNomenclatures[] ret;
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[8]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        SOAPConstants soapConstants = SOAPConstants.SOAP11_CONSTANTS;
        _call.setSOAPVersion(soapConstants);
        _call.setOperationName(new QName("http://dmi-services.org", "searchSoapAgentNomenclaturesList"));

        setRequestHeaders(_call);
        setAttachments(_call);
        // The whole criteria array is one argument, so it is wrapped once more in the Object
        // array.
        final Object _resp = _call.invoke(new Object[]{in0});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            extractAttachments(_call);
            try {
                ret = (SoapAgentNomenclatures[]) _resp;
            } catch (Exception _exception) {
                ret = (SoapAgentNomenclatures[])
                        JavaUtils.convert(_resp, soapAgentNomenclaturesArrayClass == null ? (soapAgentNomenclaturesArrayClass = classForName("[Lorg.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;")) : soapAgentNomenclaturesArrayClass);
            }
            return ret;
        }
    }

    /**
     * Takes no input and returns SimpleCOG beans through descriptor 9.
     */
    public SimpleCOG[] getCogs() throws java.rmi.RemoteException {
        SimpleCOG[] ret;
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[9]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        SOAPConstants soapConstants = SOAPConstants.SOAP11_CONSTANTS;
        _call.setSOAPVersion(soapConstants);
        _call.setOperationName(new QName("http://dmi-services.org", "getCogs"));

        setRequestHeaders(_call);
        setAttachments(_call);
        final Object _resp = _call.invoke(new Object[]{});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            extractAttachments(_call);
            try {
                ret = (SimpleCOG[]) _resp;
            } catch (Exception _exception) {
                ret = (SimpleCOG[])
                        JavaUtils.convert(_resp, simpleCOGArrayClass == null ? (simpleCOGArrayClass = classForName("[Lorg.drarimex.interopserver.beans.SimpleCOG;")) : simpleCOGArrayClass);
            }
            return ret;
        }
    }

    /**
     * Takes no input and returns a single SimpleCOG through descriptor 10, decoded with the
     * beans-namespace mapping.
     */
    public SimpleCOG getMyCog() throws java.rmi.RemoteException {
        SimpleCOG ret;
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[10]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        SOAPConstants soapConstants = SOAPConstants.SOAP11_CONSTANTS;
        _call.setSOAPVersion(soapConstants);
        _call.setOperationName(new QName("http://dmi-services.org", "getMyCog"));

        setRequestHeaders(_call);
        setAttachments(_call);
        final Object _resp = _call.invoke(new Object[]{});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            extractAttachments(_call);
            try {
                ret = (SimpleCOG) _resp;
            } catch (Exception _exception) {
                ret = (SimpleCOG) JavaUtils.convert(_resp, simpleCOGClass == null ? (simpleCOGClass = classForName("org.drarimex.interopserver.beans.SimpleCOG")) : simpleCOGClass);
            }
            return ret;
        }
    }

    /**
     * Takes no input and returns the service's string reply through descriptor 11.
     */
    public String ping() throws java.rmi.RemoteException {
        String ret;
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[11]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        SOAPConstants soapConstants = SOAPConstants.SOAP11_CONSTANTS;
        _call.setSOAPVersion(soapConstants);
        _call.setOperationName(new QName("http://dmi-services.org", "ping"));

        setRequestHeaders(_call);
        setAttachments(_call);
        final Object _resp = _call.invoke(new Object[]{});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            extractAttachments(_call);
            try {
                ret = (String) _resp;
            } catch (Exception _exception) {
                // stringClass is resolved only here, on the first reply that needs converting,
                // because the constructor never looks it up.
                ret = (String) JavaUtils.convert(_resp, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
            }
            return ret;
        }
    }

    /**
     * Lazily filled class cache for the Axis factory classes. Each field is set on first use by
     * the conditional lookups in the constructor.
     */
    static Class beanSerializerFactoryClass;
    static Class beanDeserializerFactoryClass;
    static Class enumSerializerFactoryClass;
    static Class enumDeserializerFactoryClass;

    static Class arraySerializerFactoryClass;
    static Class arrayDeserializerFactoryClass;
    static Class simpleSerializerFactoryClass;
    static Class simpleDeserializerFactoryClass;

    /**
     * Lazily filled cache of bean and array classes. The constructor sets most of them, and the
     * fallback conversions in the public methods use the same fields.
     */
    static Class soapAgentSynonymArrayClass;
    static Class soapAgentSymptomClass;
    static Class soapAgentRecordClass;
    static Class soapAgentPropertyValueArrayClass;
    static Class soapAgentSynonymClass;
    static Class soapAgentIdentifierArrayClass;
    static Class stringArrayClass;
    static Class simpleCOGClass;
    static Class soapAgentSourceClass;
    static Class soapAgentNomenclaturesClass;
    static Class soapAgentEvalAndTreatClass;
    static Class soapAgentSymptomArrayClass;
    static Class soapAgentPropertyClass;
    static Class soapAgentSearchCriteriaClass;
    static Class soapAgentSearchCriteriaArrayClass;
    static Class soapAgentHazardLabelClass;
    static Class soapAgentMedicalConditionClass;
    static Class soapAgentDecontaminantArrayClass;
    static Class soapAgentProtectEquipClass;
    static Class soapAgentPropertyNameClass;
    static Class soapAgentHazardClass;
    static Class soapAgentSymptomNameClass;
    static Class soapAgentToxicityClass;
    static Class simpleCOGArrayClass;
    static Class soapAgentEvalAndTreatArrayClass;
    static Class soapAgentPropertyNameArrayClass;
    static Class soapAgentResponseClass;
    static Class soapAgentNomenclaturesArrayClass;
    static Class soapAgentResponseArrayClass;
    static Class soapAgentSymptomNameArrayClass;
    static Class soapAgentPropertyArrayClass;
    static Class soapAgentPropertyValueClass;
    static Class soapAgentEffectArrayClass;
    static Class soapAgentHazardLabelArrayClass;
    static Class soapAgentIdentifierClass;
    static Class soapAgentDecontaminantClass;
    static Class soapAgentResponseConditionClass;
    static Class soapAgentReferenceClass;
    static Class soapAgentToxicityArrayClass;
    static Class soapAgentEffectClass;
    static Class soapAgentHazardArrayClass;
    static Class stringClass;

    /**
     * Resolves a class by name for the lazy caches and turns a checked ClassNotFoundException into
     * an unchecked Error, so callers need no throws clause.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // The original exception is attached as the cause, so the missing class name still
            // shows in the stack trace.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
