package vn.jp.nihongo.soumatome.object;

import vn.jp.nihongo.soumatome.db.dto.BunkeiDto;
import vn.jp.nihongo.soumatome.db.dto.KaiwaDto;
import vn.jp.nihongo.soumatome.db.dto.ReibunDto;

/**
 * nameVn is never set by these constructors and stays null.
 */
public class AudioLessonDto {
	public String nameVn;
	public String nameJp;
	public String word;
	public String mean;
	public String path;
	public int lesson;
	public AudioLessonDto(KaiwaDto kaiwaDto){
		this.lesson=kaiwaDto.lesson;
		this.nameJp= kaiwaDto.characterJp;
		this.word=kaiwaDto.textJp;
		this.mean=kaiwaDto.textVn;
		this.path=kaiwaDto.path;
	}
	public AudioLessonDto(ReibunDto r){
		lesson=r.lesson;
		// Reibun and Bunkei rows carry no speaker, so nameJp is empty.
		nameJp="";
		word=r.word;
		mean=r.mean;
		path=r.path;
	}
	public AudioLessonDto(BunkeiDto b){
		lesson=b.lesson;
		nameJp="";
		word=b.word;
		mean=b.mean;
		path=b.path;
	}
}
