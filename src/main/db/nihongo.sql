-- Builds assets/db/nihongo.db, the database NihongoDb copies on first start (its onCreateDB is
-- empty, so this file is the schema). Run from this folder, so readfile() finds the GIFs:
--   sqlite3 <out>/nihongo.db < nihongo.sql
-- Columns are the @Column names of db/dto/*; int fields are INTEGER, strings TEXT, byte[] BLOB.
-- kotoba, hanashi and somatome_kotoba keep id as a plain INTEGER: their insert methods write
-- DatabaseAccess.DEFAULT_ID and then rewrite it to the new rowid, so sample ids equal rowids.

PRAGMA user_version = 1;  -- NihongoDb.getDbVersion(): no onCreate/onUpgrade on open

BEGIN TRANSACTION;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- ---------------------------------------------------------------------------------------------
-- Lessons (side menus; word pager: page i = menu.id i+1 = kotoba.lesson; audio pager: page i =
-- menu.lessonId = kaiwa/reibun/bunkei.lesson). The audio paths stay empty until a user picks a
-- file (AudioFragment -> DatabaseAccess.updateAudioPath).
-- ---------------------------------------------------------------------------------------------
CREATE TABLE menu (
    id          INTEGER PRIMARY KEY AUTOINCREMENT,
    lessonId    INTEGER,
    name        TEXT,
    reibun_path TEXT,
    bunkei_path TEXT,
    kaiwa_path  TEXT
);
INSERT INTO menu (id, lessonId, name, reibun_path, bunkei_path, kaiwa_path) VALUES
    (1, 1, 'Bài 1', '', '', ''),
    (2, 2, 'Bài 2', '', '', ''),
    (3, 3, 'Bài 3', '', '', '');

-- ---------------------------------------------------------------------------------------------
-- Words by lesson (lesson pages, detail, lists, verbs, special words). isdooshi: verb group 1/2/3 (0 = not a verb);
-- iskeiyooshi: 1 i-adjective, 2 na-adjective; bookmark / islearn / isremember: 1 = in that list
-- (word list keys 2 / 1 / 0); special = 1: IT words; kanjikey: the kanji the word uses (word
-- search, kanji detail "words using this kanji").
-- ---------------------------------------------------------------------------------------------
CREATE TABLE kotoba (
    id           INTEGER,
    word         TEXT,
    worddetail   TEXT,
    kanji        TEXT,
    mean         TEXT,
    lesson       INTEGER,
    isdooshi     INTEGER,
    iskeiyooshi  INTEGER,
    bookmark     INTEGER,
    isremember   INTEGER,
    special      INTEGER,
    kanjikey     TEXT,
    nghiaHanViet TEXT,
    islearn      INTEGER,
    english      TEXT
);
--  id  word              worddetail (usage)                kanji       mean                     les dooshi keiyo bkm rem spc kanjikey  hanviet         learn english
INSERT INTO kotoba VALUES
    ( 1, 'がくせい',       'わたしは学生です。',             '学生',     'học sinh, sinh viên',    1, 0, 0, 0, 1, 0, '学生', 'HỌC SINH',       0, 'student'),
    ( 2, 'せんせい',       '山田先生は日本人です。',         '先生',     'giáo viên, thầy cô',     1, 0, 0, 1, 0, 0, '先生', 'TIÊN SINH',      0, 'teacher'),
    ( 3, 'いく',           '学校へ行きます。',               '行く',     'đi',                     1, 1, 0, 0, 0, 0, '行',   'HÀNH',           1, 'to go'),
    ( 4, 'みる',           'テレビを見ます。',               '見る',     'xem, nhìn',              1, 2, 0, 0, 0, 0, '見',   'KIẾN',           0, 'to see, to watch'),
    ( 5, 'おおきい',       '大きい山です。',                 '大きい',   'to, lớn',                1, 0, 1, 0, 0, 0, '大',   'ĐẠI',            0, 'big'),
    ( 6, 'ちいさい',       '小さいかばんです。',             '小さい',   'nhỏ, bé',                1, 0, 1, 0, 0, 0, '小',   'TIỂU',           0, 'small'),
    ( 7, 'にほん',         '日本へ行きます。',               '日本',     'Nhật Bản',               2, 0, 0, 1, 0, 0, '日本', 'NHẬT BẢN',       0, 'Japan'),
    ( 8, 'ほん',           'これは日本語の本です。',         '本',       'sách',                   2, 0, 0, 0, 1, 0, '本',   'BẢN',            0, 'book'),
    ( 9, 'よむ',           '本を読みます。',                 '読む',     'đọc',                    2, 1, 0, 0, 0, 0, '読',   'ĐỘC',            0, 'to read'),
    (10, 'たべる',         'パンを食べます。',               '食べる',   'ăn',                     2, 2, 0, 0, 0, 0, '食',   'THỰC',           1, 'to eat'),
    (11, 'たかい',         'この本は高いです。',             '高い',     'cao, đắt',               2, 0, 1, 1, 0, 0, '高',   'CAO',            0, 'high, expensive'),
    (12, 'しずか',         '静かな町です。',                 '静か',     'yên tĩnh',               2, 0, 2, 0, 0, 0, '静',   'TĨNH',           0, 'quiet'),
    (13, 'やま',           '富士山は高い山です。',           '山',       'núi',                    3, 0, 0, 0, 0, 0, '山',   'SƠN',            1, 'mountain'),
    (14, 'みず',           '水を飲みます。',                 '水',       'nước',                   3, 0, 0, 0, 0, 0, '水',   'THỦY',           0, 'water'),
    (15, 'くる',           '友達が来ます。',                 '来る',     'đến',                    3, 3, 0, 0, 0, 0, '来',   'LAI',            0, 'to come'),
    (16, 'べんきょうする', '日本語を勉強します。',           '勉強する', 'học',                    3, 3, 0, 0, 0, 0, '勉強', 'MIỄN CƯỜNG',     0, 'to study'),
    (17, 'あたらしい',     '新しい本を買いました。',         '新しい',   'mới',                    3, 0, 1, 0, 0, 0, '新',   'TÂN',            0, 'new'),
    (18, 'げんき',         'お元気ですか。',                 '元気',     'khỏe mạnh',              3, 0, 2, 0, 0, 0, '元気', 'NGUYÊN KHÍ',     0, 'healthy, fine'),
    (19, 'がめん',         '画面を見てください。',           '画面',     'màn hình',               0, 0, 0, 0, 0, 1, '画面', 'HỌA DIỆN',       0, 'screen'),
    (20, 'にゅうりょく',   'パスワードを入力します。',       '入力',     'nhập (dữ liệu)',         0, 0, 0, 0, 0, 1, '入力', 'NHẬP LỰC',       0, 'input'),
    (21, 'ほぞん',         'ファイルを保存します。',         '保存',     'lưu (tệp)',              0, 0, 0, 0, 0, 1, '保存', 'BẢO TỒN',        0, 'save');

-- ---------------------------------------------------------------------------------------------
-- Audio lesson lines: screen 1 kaiwa (with speaker), 2 reibun, 3 bunkei; lessons 1-3.
-- ---------------------------------------------------------------------------------------------
CREATE TABLE kaiwa (
    lesson       INTEGER,
    disp_order   INTEGER,
    character_jp TEXT,
    character_vn TEXT,
    text_jp      TEXT,
    text_vn      TEXT,
    path         TEXT
);
INSERT INTO kaiwa VALUES
    (1, 1, 'ミラー', 'Miller', 'はじめまして。マイク・ミラーです。',     'Xin chào. Tôi là Mike Miller.',          ''),
    (1, 2, '佐藤',   'Sato',   '佐藤です。どうぞよろしく。',             'Tôi là Sato. Rất mong được giúp đỡ.',    ''),
    (2, 1, '山田',   'Yamada', 'これは何の本ですか。',                   'Đây là sách gì vậy?',                    ''),
    (2, 2, 'ミラー', 'Miller', '日本語の本です。',                       'Là sách tiếng Nhật.',                    ''),
    (3, 1, '佐藤',   'Sato',   '学校はどこですか。',                     'Trường học ở đâu?',                      ''),
    (3, 2, '山田',   'Yamada', 'あの山の下です。',                       'Ở dưới ngọn núi kia.',                   '');

CREATE TABLE reibun (
    id     INTEGER PRIMARY KEY AUTOINCREMENT,
    path   TEXT,
    word   TEXT,
    mean   TEXT,
    lesson INTEGER
);
INSERT INTO reibun (id, path, word, mean, lesson) VALUES
    (1, '', 'あなたは学生ですか。',           'Bạn là sinh viên phải không?',  1),
    (2, '', 'はい、学生です。',               'Vâng, tôi là sinh viên.',       1),
    (3, '', 'これは本ですか。',               'Đây là quyển sách phải không?', 2),
    (4, '', 'それは日本の本です。',           'Đó là sách của Nhật.',          2),
    (5, '', '水はどこですか。',               'Nước ở đâu?',                   3),
    (6, '', 'あそこです。',                   'Ở đằng kia.',                   3);

CREATE TABLE bunkei (
    id     INTEGER PRIMARY KEY AUTOINCREMENT,
    path   TEXT,
    word   TEXT,
    mean   TEXT,
    lesson INTEGER
);
INSERT INTO bunkei (id, path, word, mean, lesson) VALUES
    (1, '', 'わたしはマイク・ミラーです。',   'Tôi là Mike Miller.',           1),
    (2, '', 'サントスさんは学生じゃありません。', 'Anh Santos không phải là sinh viên.', 1),
    (3, '', 'これは辞書です。',               'Đây là quyển từ điển.',         2),
    (4, '', 'これは日本の本です。',           'Đây là sách của Nhật.',         2),
    (5, '', 'ここは学校です。',               'Đây là trường học.',            3),
    (6, '', '山はあそこです。',               'Núi ở đằng kia.',               3);

-- ---------------------------------------------------------------------------------------------
-- Kanji (lists, detail, search). No id column: kanji list 1 pages by rowid, the rest find rows by characterId.
-- islearn / isremember / bookmarked = 1 put a kanji in lists 3 / 4 / 5. hanviet is the Latin
-- search target (e.g. "nh" finds 日 NHẬT and 生 SINH). images: the stroke-order GIF that the
-- detail page decodes and plays (placeholders beside this file).
-- ---------------------------------------------------------------------------------------------
CREATE TABLE Kanji (
    kanji       TEXT,
    onyomi      TEXT,
    kunyomi     TEXT,
    hanviet     TEXT,
    meaning     TEXT,
    characterId TEXT,
    minnaOrder  INTEGER,
    normalOrder INTEGER,
    notes       TEXT,
    isremember  INTEGER,
    islearn     INTEGER,
    sonet       INTEGER,
    images      BLOB,
    bookmarked  INTEGER
);
--  kanji onyomi       kunyomi         hanviet   meaning                          charId   minna normal notes              rem learn strokes images                          bkm
INSERT INTO Kanji VALUES
    ('日', 'ニチ・ジツ', 'ひ・か',        'NHẬT',  'mặt trời, ngày (sun, day)',      '065e5', 1, 1, 'Bộ NHẬT (日)',       0, 1, 4, readfile('stroke_box.gif'),      0),
    ('本', 'ホン',       'もと',          'BẢN',   'gốc, sách (origin, book)',       '0672c', 2, 2, 'Bộ MỘC (木)',        1, 0, 5, readfile('stroke_cross.gif'),    0),
    ('学', 'ガク',       'まな(ぶ)',      'HỌC',   'học (study)',                    '05b66', 3, 3, 'Bộ TỬ (子)',         0, 0, 8, readfile('stroke_box.gif'),      1),
    ('生', 'セイ・ショウ', 'い(きる)・う(まれる)', 'SINH', 'sống, sinh ra (life, birth)', '0751f', 4, 4, 'Bộ SINH (生)', 0, 0, 5, readfile('stroke_cross.gif'),    1),
    ('山', 'サン',       'やま',          'SƠN',   'núi (mountain)',                 '05c71', 5, 5, 'Bộ SƠN (山)',        0, 1, 3, readfile('stroke_mountain.gif'), 0),
    ('中', 'チュウ',     'なか',          'TRUNG', 'ở giữa, bên trong (middle)',     '04e2d', 6, 6, 'Bộ CỔN (丨)',        1, 0, 4, readfile('stroke_mountain.gif'), 0);

-- Words that use a kanji (their own list and the kanji detail). Column names differ from KanjiDetailDto's fields:
-- reading, kanji (the single kanji searched), type, relatedWord (the word), mean, nghiaHanViet.
CREATE TABLE kanjidetail (
    id           INTEGER PRIMARY KEY AUTOINCREMENT,
    reading      TEXT,
    kanji        TEXT,
    type         TEXT,
    relatedWord  TEXT,
    mean         TEXT,
    nghiaHanViet TEXT,
    bookmark     INTEGER,
    isremember   INTEGER
);
INSERT INTO kanjidetail (id, reading, kanji, type, relatedWord, mean, nghiaHanViet, bookmark, isremember) VALUES
    (1, 'にほん',     '日', 'danh từ', '日本', 'Nhật Bản',            'NHẬT BẢN',  0, 0),
    (2, 'まいにち',   '日', 'danh từ', '毎日', 'mỗi ngày',            'MỖI NHẬT',  0, 0),
    (3, 'ほん',       '本', 'danh từ', '本',   'sách',                'BẢN',       0, 0),
    (4, 'がっこう',   '学', 'danh từ', '学校', 'trường học',          'HỌC HIỆU',  0, 0),
    (5, 'がくせい',   '生', 'danh từ', '学生', 'học sinh, sinh viên', 'HỌC SINH',  1, 0),
    (6, 'せんせい',   '生', 'danh từ', '先生', 'giáo viên',           'TIÊN SINH', 0, 1),
    (7, 'ふじさん',   '山', 'danh từ', '富士山', 'núi Phú Sĩ',        'PHÚ SĨ SƠN', 0, 0),
    (8, 'ちゅうごく', '中', 'danh từ', '中国', 'Trung Quốc',          'TRUNG QUỐC', 0, 0);

-- ---------------------------------------------------------------------------------------------
-- IT phrases: HanashiActivity key 1 lists bookmark = 0, key 2 lists bookmark = 1.
-- ---------------------------------------------------------------------------------------------
CREATE TABLE hanashi (
    id       INTEGER,
    word     TEXT,
    mean     TEXT,
    bookmark INTEGER
);
INSERT INTO hanashi (id, word, mean, bookmark) VALUES
    (1, '本日のリリースは中止です。',         'Bản phát hành hôm nay bị hủy.',        0),
    (2, 'テストは明日行います。',             'Ngày mai sẽ tiến hành kiểm thử.',      0),
    (3, '仕様書を確認してください。',         'Hãy kiểm tra bản đặc tả.',             1),
    (4, 'サーバーを再起動しました。',         'Tôi đã khởi động lại máy chủ.',        1);

-- ---------------------------------------------------------------------------------------------
-- Soumatome: level_id 1 = N3, 2 = N2. Each somatome_menu row (level, week, lesson)
-- heads a page of somatome_kotoba and of grammar; example_detail rows point to a
-- grammar entry by (level, week, lesson, grammar_num = grammar.example_num).
-- ---------------------------------------------------------------------------------------------
CREATE TABLE somatome_menu (
    id           INTEGER PRIMARY KEY AUTOINCREMENT,
    title        TEXT,
    lesson_id    INTEGER,
    level_id     INTEGER,
    week_id      INTEGER,
    kotoba_title TEXT
);
INSERT INTO somatome_menu (id, title, lesson_id, level_id, week_id, kotoba_title) VALUES
    (1, 'Tuần 1 - Ngày 1: 〜ようだ・〜らしい',          1, 1, 1, 'Tuần 1 - Ngày 1: Kinh nghiệm'),
    (2, 'Tuần 1 - Ngày 2: 〜ことにする・〜ことになる',  2, 1, 1, 'Tuần 1 - Ngày 2: Chuẩn bị'),
    (3, 'Tuần 1 - Ngày 1: 〜に際して・〜に先立って',    1, 2, 1, 'Tuần 1 - Ngày 1: Hội họp'),
    (4, 'Tuần 1 - Ngày 2: 〜わけにはいかない・〜ざるを得ない', 2, 2, 1, 'Tuần 1 - Ngày 2: Kế toán');

CREATE TABLE somatome_kotoba (
    id           INTEGER,
    word         TEXT,
    worddetail   TEXT,
    kanji        TEXT,
    mean         TEXT,
    lesson       INTEGER,
    isdooshi     INTEGER,
    iskeiyooshi  INTEGER,
    bookmark     INTEGER,
    isremember   INTEGER,
    special      INTEGER,
    kanjikey     TEXT,
    nghiaHanViet TEXT,
    islearn      INTEGER,
    english      TEXT,
    level_id     INTEGER,
    week_id      INTEGER,
    lesson_id    INTEGER
);
--  id  word              worddetail (usage)               kanji       mean                 les dooshi keiyo bkm rem spc kanjikey  hanviet       learn english                 lvl wk ls
INSERT INTO somatome_kotoba VALUES
    (1, 'けいけん',       '留学の経験があります。',        '経験',     'kinh nghiệm',          1, 0, 0, 0, 1, 0, '経験', 'KINH NGHIỆM', 0, 'experience',           1, 1, 1),
    (2, 'せつめいする',   '使い方を説明します。',          '説明する', 'giải thích',           1, 3, 0, 1, 0, 0, '説明', 'THUYẾT MINH', 0, 'to explain',           1, 1, 1),
    (3, 'じゅんび',       '旅行の準備をします。',          '準備',     'chuẩn bị',             2, 0, 0, 0, 0, 0, '準備', 'CHUẨN BỊ',    1, 'preparation',          1, 1, 2),
    (4, 'とどく',         '荷物が届きました。',            '届く',     'được gửi tới',         2, 1, 0, 1, 0, 0, '届',   'GIỚI',        0, 'to arrive (a parcel)', 1, 1, 2),
    (5, 'かいぎ',         '会議に出席します。',            '会議',     'cuộc họp',             1, 0, 0, 0, 1, 0, '会議', 'HỘI NGHỊ',    0, 'meeting',              2, 1, 1),
    (6, 'かいけつする',   '問題を解決しました。',          '解決する', 'giải quyết',           1, 3, 0, 0, 0, 0, '解決', 'GIẢI QUYẾT',  1, 'to solve',             2, 1, 1),
    (7, 'かいけい',       'お会計をお願いします。',        '会計',     'thanh toán, kế toán',  2, 0, 0, 1, 0, 0, '会計', 'HỘI KẾ',      0, 'bill, accounting',     2, 1, 2),
    (8, 'たしか',         'それは確かな情報です。',        '確か',     'chắc chắn',            2, 0, 2, 0, 0, 0, '確',   'XÁC',         0, 'certain',              2, 1, 2);

-- Grammar (its pages and the entry an example opens). title and example carry <ruby>base<rt>reading</rt></ruby>
-- (spanlib.RubyTagHandler); <p> becomes a line break; note is split on spaces, one form a line.
CREATE TABLE grammar (
    id          INTEGER PRIMARY KEY AUTOINCREMENT,
    lesson_id   INTEGER,
    title       TEXT,
    content     TEXT,
    mean        TEXT,
    note        TEXT,
    example     TEXT,
    example_num INTEGER,
    bookmark    INTEGER,
    level_id    INTEGER,
    week_id     INTEGER
);
INSERT INTO grammar (id, level_id, week_id, lesson_id, example_num, title, content, mean, note, example, bookmark) VALUES
    (1, 1, 1, 1, 1, '〜ようだ', '〜ようだ', 'Hình như, có vẻ như (suy đoán từ điều mình thấy)',
        'V(thể_thường)+ようだ Aい+ようだ Nの+ようだ',
        '<p><ruby>雨<rt>あめ</rt></ruby>が<ruby>降<rt>ふ</rt></ruby>っているようだ。</p><p>Hình như trời đang mưa.</p>', 0),
    (2, 1, 1, 1, 2, '〜らしい', '〜らしい', 'Nghe nói, có vẻ (dựa vào thông tin nghe được)',
        'V(thể_thường)+らしい N+らしい',
        '<p><ruby>彼<rt>かれ</rt></ruby>は<ruby>来月<rt>らいげつ</rt></ruby><ruby>結婚<rt>けっこん</rt></ruby>するらしい。</p><p>Nghe nói tháng sau anh ấy kết hôn.</p>', 0),
    (3, 1, 1, 2, 1, '〜ことにする', '〜ことにする', 'Quyết định (tự mình) làm gì',
        'Vる+ことにする Vない+ことにする',
        '<p><ruby>毎日<rt>まいにち</rt></ruby><ruby>運動<rt>うんどう</rt></ruby>することにした。</p><p>Tôi đã quyết định tập thể dục mỗi ngày.</p>', 1),
    (4, 1, 1, 2, 2, '〜ことになる', '〜ことになる', 'Được quyết định, thành ra (không do mình)',
        'Vる+ことになる Vない+ことになる',
        '<p><ruby>来月<rt>らいげつ</rt></ruby>、<ruby>大阪<rt>おおさか</rt></ruby>へ<ruby>転勤<rt>てんきん</rt></ruby>することになった。</p><p>Tháng sau tôi sẽ chuyển công tác đến Osaka.</p>', 0),
    (5, 2, 1, 1, 1, '〜に<ruby>際<rt>さい</rt></ruby>して', '〜に際して', 'Nhân dịp, khi (làm việc gì quan trọng)',
        'Vる+に際して N+に際して',
        '<p><ruby>出発<rt>しゅっぱつ</rt></ruby>に<ruby>際<rt>さい</rt></ruby>して、<ruby>注意<rt>ちゅうい</rt></ruby>を<ruby>説明<rt>せつめい</rt></ruby>します。</p><p>Trước khi xuất phát, tôi xin giải thích các điểm lưu ý.</p>', 0),
    (6, 2, 1, 1, 2, '〜に<ruby>先<rt>さき</rt></ruby><ruby>立<rt>だ</rt></ruby>って', '〜に先立って', 'Trước khi (làm việc gì)',
        'Vる+に先立って N+に先立って',
        '<p><ruby>会議<rt>かいぎ</rt></ruby>に<ruby>先<rt>さき</rt></ruby><ruby>立<rt>だ</rt></ruby>って、<ruby>資料<rt>しりょう</rt></ruby>を<ruby>配<rt>くば</rt></ruby>ります。</p><p>Trước cuộc họp, tôi sẽ phát tài liệu.</p>', 0),
    (7, 2, 1, 2, 1, '〜わけにはいかない', '〜わけにはいかない', 'Không thể (vì lý do đạo lý, hoàn cảnh)',
        'Vる+わけにはいかない Vない+わけにはいかない',
        '<p><ruby>大事<rt>だいじ</rt></ruby>な<ruby>会議<rt>かいぎ</rt></ruby>なので、<ruby>休<rt>やす</rt></ruby>むわけにはいかない。</p><p>Vì là cuộc họp quan trọng nên không thể nghỉ được.</p>', 1),
    (8, 2, 1, 2, 2, '〜ざるを<ruby>得<rt>え</rt></ruby>ない', '〜ざるを得ない', 'Buộc phải, không thể không',
        'Vない+ざるを得ない する→せざるを得ない',
        '<p><ruby>雨<rt>あめ</rt></ruby>なので、<ruby>中止<rt>ちゅうし</rt></ruby>せざるを<ruby>得<rt>え</rt></ruby>ない。</p><p>Vì trời mưa nên buộc phải hủy.</p>', 0);

-- Example sentences: one per grammar entry; bookmark = 1 rows feed the bookmarked-only
-- filter (two per level).
CREATE TABLE example_detail (
    id          INTEGER PRIMARY KEY AUTOINCREMENT,
    grammar_num INTEGER,
    level_id    INTEGER,
    week_id     INTEGER,
    lesson_id   INTEGER,
    detail_num  INTEGER,
    jp_text     TEXT,
    vn_text     TEXT,
    bookmark    INTEGER
);
INSERT INTO example_detail (id, level_id, week_id, lesson_id, grammar_num, detail_num, jp_text, vn_text, bookmark) VALUES
    (1, 1, 1, 1, 1, 1, '<ruby>誰<rt>だれ</rt></ruby>もいないようだ。',                                   'Hình như không có ai.',                 1),
    (2, 1, 1, 1, 2, 1, '<ruby>明日<rt>あした</rt></ruby>は<ruby>晴<rt>は</rt></ruby>れるらしい。',       'Nghe nói ngày mai trời nắng.',          0),
    (3, 1, 1, 2, 1, 1, 'タバコをやめることにした。',                                                     'Tôi đã quyết định bỏ thuốc lá.',        1),
    (4, 1, 1, 2, 2, 1, '<ruby>日本<rt>にほん</rt></ruby>で<ruby>働<rt>はたら</rt></ruby>くことになった。', 'Tôi sẽ làm việc ở Nhật.',             0),
    (5, 2, 1, 1, 1, 1, '<ruby>入学<rt>にゅうがく</rt></ruby>に<ruby>際<rt>さい</rt></ruby>して、<ruby>写真<rt>しゃしん</rt></ruby>が<ruby>必要<rt>ひつよう</rt></ruby>です。', 'Khi nhập học cần có ảnh.', 1),
    (6, 2, 1, 1, 2, 1, '<ruby>試合<rt>しあい</rt></ruby>に<ruby>先<rt>さき</rt></ruby><ruby>立<rt>だ</rt></ruby>って、<ruby>練習<rt>れんしゅう</rt></ruby>した。', 'Trước trận đấu, chúng tôi đã luyện tập.', 0),
    (7, 2, 1, 2, 1, 1, '<ruby>約束<rt>やくそく</rt></ruby>したから、<ruby>行<rt>い</rt></ruby>かないわけにはいかない。', 'Vì đã hứa nên không thể không đi.', 1),
    (8, 2, 1, 2, 2, 1, '<ruby>社長<rt>しゃちょう</rt></ruby>の<ruby>命令<rt>めいれい</rt></ruby>なら、<ruby>従<rt>したが</rt></ruby>わざるを<ruby>得<rt>え</rt></ruby>ない。', 'Nếu là lệnh của giám đốc thì buộc phải tuân theo.', 0);

COMMIT;
