import com.sun.crypto.provider.SunJCE;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Security;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class MakeTimeSeed 
{
	static Class securityClass;

	public static final Class SECURITY_CLASS =
		securityClass == null
			? (securityClass = classForName("java.security.Security"))
			: securityClass;

	private static String theConfigFileName;
	private static final String kIdSeparator = ".";
	private static Hashtable theStorageEntries;

	static 
	{
    	// Registers the provider before encodeNodeLimit looks up DES.
    	Security.addProvider(new SunJCE());
	}

	public static void main(String args[])
	{
		String configFileName;
		String limitText;
		Integer nodeLimit = new Integer(5);

		if (args.length < 2)
		{
			System.out.println("Usage:  MakeTimeSeed <cfg file name> <node limit>");	
			System.exit(0);
		}

		configFileName = args[0];
		limitText = args[1];
		
		try
  		{
			nodeLimit = new Integer(limitText);
		}
		catch(Exception ie)
		{
			System.out.println("Usage:  MakeTimeSeed <cfg file name> <node limit>");	
			System.exit(0);
    	}

		// The whole table must load first, since writeData rewrites the file from it; a missing or
		// unreadable file exits with status 1 and leaves the file untouched.
		if(!loadStorage(configFileName))
			System.exit(1);

		SealedObject sealedLimit = encodeNodeLimit(nodeLimit);

		if(null == sealedLimit)
		{
			System.out.println("null sealed password");
			System.exit(0);
		}
		writeData("AgentCommunication.Nodes",sealedLimit);
	}

	private static SealedObject encodeNodeLimit(Integer nodeLimit)
	{
		//use DES to encrypt the node limit
		SealedObject sealedLimit = null;
		byte[] rawKey = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
		try
		{
			DESKeySpec dks = new DESKeySpec(rawKey);	//build a DESKeySpec
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");	//build a SecretKeyFactory for DES
			SecretKey sk = skf.generateSecret(dks);	//generate a SecretKey object for DES
			Cipher desCipher = Cipher.getInstance("DES");	//build a Cipher object for DES
			desCipher.init(Cipher.ENCRYPT_MODE, sk);	//initialize to encrypt mode with our key
			sealedLimit = new SealedObject(nodeLimit,desCipher);		//create a SealedObject and return it
		}
		catch(Exception ie)
		{
			// Any cryptographic failure yields null, which main reports and exits on.
			return sealedLimit;
		}
		return sealedLimit;
	}

	static boolean loadStorage(String configFileName) 
	{
		boolean loaded = false;
		theConfigFileName = configFileName;
		// Reset before reading, so a failed read leaves an empty table rather than an earlier one.
		theStorageEntries = new Hashtable();
		try 
		{
			// The file must hold a serialized Hashtable; any other type raises an uncaught
			// ClassCastException.
			theStorageEntries = (Hashtable) (new ObjectInputStream(
				new FileInputStream(theConfigFileName)).readObject());

			loaded = true;
		}
		catch (FileNotFoundException fnf_e) 
		{
			System.out.println("File not found: " + theConfigFileName + " " +
				fnf_e.toString());
		}
		catch (IOException io_e)
			{ System.out.println(io_e.toString()); } // eg. EOF
		catch (ClassNotFoundException cnf_e)
			{ System.out.println(cnf_e.toString()); }

		return loaded;
	}

	public static void writeData(String keyId, Object value) 
	{
		// An existing entry under the same key is replaced, and the whole table then overwrites
		// the config file.
		theStorageEntries.put(keyId, value); // value should be serializable
		try {
			(new ObjectOutputStream(new FileOutputStream(theConfigFileName)))
				.writeObject(theStorageEntries);
		} catch (IOException e) { System.out.println(e.toString()); }
	}
	
	static Class classForName(String className) 
	{
		try 
		{ 
			return Class.forName(className); 
		}
		catch (ClassNotFoundException e)
			{ throw new NoClassDefFoundError(e.getMessage()); }
	}
}
