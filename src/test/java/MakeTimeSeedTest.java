import static org.junit.Assert.*;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import javax.crypto.SealedObject;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class MakeTimeSeedTest
{
	@Test
	public void sealsNodeLimitAndKeepsOtherEntries() throws Exception
	{
		File cfg = File.createTempFile("store", ".cfg");
		cfg.deleteOnExit();
		Hashtable store = new Hashtable();
		store.put("Other.Entry", "kept");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cfg)))
		{
			out.writeObject(store);
		}

		MakeTimeSeed.main(new String[]{cfg.getPath(), "12"});

		store = (Hashtable) new ObjectInputStream(new FileInputStream(cfg)).readObject();
		assertEquals("kept", store.get("Other.Entry"));
		SealedObject sealed = (SealedObject) store.get("AgentCommunication.Nodes");
		assertEquals(12, sealed.getObject(SecretKeyFactory.getInstance("DES")
			.generateSecret(new DESKeySpec(new byte[8]))));
	}

	@Test
	public void loadStorageOfMissingFileFails()
	{
		assertFalse(MakeTimeSeed.loadStorage(new File("no-such-dir", "missing.cfg").getPath()));
	}
}
