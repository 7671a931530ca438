package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

final class FileHandle {
	
	private FileConnection connection = null;
	
	private String path;

	public FileHandle(final String file) throws IOException {
		
		System.out.println(file);
		path = file;
		try {
			connection = (FileConnection) Connector.open("file://" + file);
		}
		catch (Exception e) {
			
			e.printStackTrace();
			throw new IOException(e.toString());
		}
	}
	
	public final void close() throws IOException {
		connection.close();
	}
	
	public final InputStream openInput() throws IOException {
		return connection.openInputStream();
	}
	
	public final DataOutputStream openOutput() throws IOException {
		if (!connection.exists()) connection.create(); else connection.truncate(0);
		return connection.openDataOutputStream();
	}
	
	public final String getFileName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}
	
	public final boolean exists() {
		return connection.exists();
	}
	
	public final void delete() throws IOException {
		connection.delete();
	}
	
	public final void create() throws IOException {
		connection.create();
	}
}
