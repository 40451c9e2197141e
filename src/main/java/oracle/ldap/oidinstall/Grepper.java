package oracle.ldap.oidinstall;

import java.io.FileInputStream;
import java.io.IOException;

public class Grepper
{
	
	/**
	 * Returns true as soon as any pattern occurs in the file. The file is reopened for each
	 * pattern and scanned byte by byte, and bytes are compared as chars.
	 */
	boolean grep(String[] pat,String fname,boolean debug)
	{
		try
		{
			int i=0,k=0;
			long start=0;
			boolean match=true;
			String st=new String(fname);
			int ch=0;
			FileInputStream reader;
			if(debug){System.out.println(st);System.out.println(pat.length);}
			while(i<pat.length)
			{
				reader=new FileInputStream(st);
				// An empty file ends the whole search at once with false.
				if((ch=reader.read())<0){reader.close();break;}
				String cmpstr=new String(pat[i]);
				if(debug)
					System.out.println("curstr:  "+cmpstr);
				
				while(ch>=0)
				{
					match=true;k=0;
					// start is the offset of the byte just read, so a mismatch can rewind to one
					// past it. For pattern ab in aab, the mismatch at offset 1 rewinds to 1, then
					// a and b match and true is returned.
					start=reader.getChannel().position()-1;
					while(match && ch>=0)
					{
						if(cmpstr.charAt(k)==(char)ch)
						{

							if(k==cmpstr.length()-1)
							{
								if(debug)System.out.println("Greped!! "+cmpstr);
								reader.close();
								return true;
							}
							k++;
							ch=reader.read();
						}
						else
						{
							 match=false;
							// The next try starts one byte after the start of this one.
							reader.getChannel().position(start+1);
							ch=reader.read();
						}
					}
				}
				
			i++;
			reader.close();
			k=0;
			}
			if(debug)System.out.println("No Match!");
			return false;
		}catch(IOException e)
		{
			System.err.println("File not found.");
			return false;
		}
	
	}

}
