-- Province/city database shipped as res/raw/city; core.area.NetWorkProvider copies it to files/city.db.
-- Rebuild (run in the repository root; same bytes for the same SQLite library version):
--   python3 -c "import os,sqlite3;o='src/main/res/raw/city';os.path.exists(o) and os.remove(o);c=sqlite3.connect(o);c.executescript(open('src/main/db/city.sql',encoding='utf-8').read());c.close()"
-- NetWorkProvider reads provices and citys by column position (core.area.Utils.CityList.Provices/Citys),
-- so the column order below must stay as it is.

CREATE TABLE provices (
    _id INTEGER PRIMARY KEY,
    proviceid INTEGER,
    hanzi TEXT,
    pinyin TEXT,
    shortpinyin TEXT
);

CREATE TABLE citys (
    _id INTEGER PRIMARY KEY,
    id INTEGER,
    hanzi TEXT,
    pinyin TEXT,
    shortpinyin TEXT,
    status INTEGER,
    proviceid INTEGER
);

-- Read and updated by NetWorkProvider.getVersion/updateVersion (row key "version").
CREATE TABLE version (
    version_key TEXT,
    version_value INTEGER
);

-- Read and updated by NetWorkProvider.getDataTime/updateDataTime (row key "time").
CREATE TABLE data_time (
    data_key TEXT,
    data_time TEXT
);

-- Emptied and filled by NetWorkProvider.deleteNetworks/insertRowOfXMLToDB.
CREATE TABLE networks (
    _id INTEGER PRIMARY KEY,
    poi_name TEXT,
    provice TEXT,
    city TEXT,
    town TEXT,
    poi_address TEXT,
    phone TEXT
);

INSERT INTO version (version_key, version_value) VALUES ('version', 1);
INSERT INTO data_time (data_key, data_time) VALUES ('time', '');

INSERT INTO provices (_id, proviceid, hanzi, pinyin, shortpinyin) VALUES
    (1, 11, '北京', 'beijing', 'bj'),
    (2, 44, '广东', 'guangdong', 'gd'),
    (3, 13, '河北', 'hebei', 'hb'),
    (4, 32, '江苏', 'jiangsu', 'js'),
    (5, 51, '四川', 'sichuan', 'sc'),
    (6, 31, '上海', 'shanghai', 'sh'),
    (7, 33, '浙江', 'zhejiang', 'zj');

-- status: 1 = in use.
INSERT INTO citys (_id, id, hanzi, pinyin, shortpinyin, status, proviceid) VALUES
    (1, 1101, '北京', 'beijing', 'bj', 1, 11),
    (2, 4401, '广州', 'guangzhou', 'gz', 1, 44),
    (3, 4403, '深圳', 'shenzhen', 'sz', 1, 44),
    (4, 4404, '珠海', 'zhuhai', 'zh', 1, 44),
    (5, 4405, '汕头', 'shantou', 'st', 1, 44),
    (6, 4406, '佛山', 'foshan', 'fs', 1, 44),
    (7, 4419, '东莞', 'dongguan', 'dg', 1, 44),
    (8, 1301, '石家庄', 'shijiazhuang', 'sjz', 1, 13),
    (9, 1302, '唐山', 'tangshan', 'ts', 1, 13),
    (10, 1306, '保定', 'baoding', 'bd', 1, 13),
    (11, 3201, '南京', 'nanjing', 'nj', 1, 32),
    (12, 3202, '无锡', 'wuxi', 'wx', 1, 32),
    (13, 3203, '徐州', 'xuzhou', 'xz', 1, 32),
    (14, 3205, '苏州', 'suzhou', 'sz', 1, 32),
    (15, 3206, '南通', 'nantong', 'nt', 1, 32),
    (16, 5101, '成都', 'chengdu', 'cd', 1, 51),
    (17, 5107, '绵阳', 'mianyang', 'my', 1, 51),
    (18, 5111, '乐山', 'leshan', 'ls', 1, 51),
    (19, 3101, '上海', 'shanghai', 'sh', 1, 31),
    (20, 3301, '杭州', 'hangzhou', 'hz', 1, 33),
    (21, 3302, '宁波', 'ningbo', 'nb', 1, 33),
    (22, 3303, '温州', 'wenzhou', 'wz', 1, 33),
    (23, 3306, '绍兴', 'shaoxing', 'sx', 1, 33);
